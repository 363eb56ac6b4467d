// Stand-in for zbar (not served): the settings of the QR scan screen.
package cn.bertsir.zbar;

public class QrConfig {
    boolean showDes;
    boolean showLight;
    boolean showTitle;
    boolean showAlbum;
    int cornerColor;
    int lineColor;
    int lineSpeed;
    int scanType;
    int scanViewType;
    int customBarcodeFormat;
    boolean playSound;
    boolean needCrop;
    boolean onlyCenter;
    String titleText;
    int titleBackgroundColor;
    int titleTextColor;
    boolean showZoom;
    boolean autoZoom;
    boolean fingerZoom;
    int screenOrientation;

    public static class Builder {
        private final QrConfig mConfig = new QrConfig();

        public Builder setShowDes(boolean showDes) {
            mConfig.showDes = showDes;
            return this;
        }

        public Builder setShowLight(boolean showLight) {
            mConfig.showLight = showLight;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            mConfig.showTitle = showTitle;
            return this;
        }

        public Builder setShowAlbum(boolean showAlbum) {
            mConfig.showAlbum = showAlbum;
            return this;
        }

        public Builder setCornerColor(int cornerColor) {
            mConfig.cornerColor = cornerColor;
            return this;
        }

        public Builder setLineColor(int lineColor) {
            mConfig.lineColor = lineColor;
            return this;
        }

        public Builder setLineSpeed(int lineSpeed) {
            mConfig.lineSpeed = lineSpeed;
            return this;
        }

        public Builder setScanType(int scanType) {
            mConfig.scanType = scanType;
            return this;
        }

        public Builder setScanViewType(int scanViewType) {
            mConfig.scanViewType = scanViewType;
            return this;
        }

        public Builder setCustombarcodeformat(int format) {
            mConfig.customBarcodeFormat = format;
            return this;
        }

        public Builder setPlaySound(boolean playSound) {
            mConfig.playSound = playSound;
            return this;
        }

        public Builder setNeedCrop(boolean needCrop) {
            mConfig.needCrop = needCrop;
            return this;
        }

        public Builder setIsOnlyCenter(boolean onlyCenter) {
            mConfig.onlyCenter = onlyCenter;
            return this;
        }

        public Builder setTitleText(String titleText) {
            mConfig.titleText = titleText;
            return this;
        }

        public Builder setTitleBackgroudColor(int color) {
            mConfig.titleBackgroundColor = color;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            mConfig.titleTextColor = color;
            return this;
        }

        public Builder setShowZoom(boolean showZoom) {
            mConfig.showZoom = showZoom;
            return this;
        }

        public Builder setAutoZoom(boolean autoZoom) {
            mConfig.autoZoom = autoZoom;
            return this;
        }

        public Builder setFingerZoom(boolean fingerZoom) {
            mConfig.fingerZoom = fingerZoom;
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            mConfig.screenOrientation = screenOrientation;
            return this;
        }

        public QrConfig create() {
            return mConfig;
        }
    }
}
