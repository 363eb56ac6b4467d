// Stand-in for zbar (not served): the camera QR scanner; there is no camera here, so a scan waits for a result that only a scanner can hand to getResultCallback().
package cn.bertsir.zbar;

import android.app.Activity;
import android.util.Log;

public class QrManager {
    private static final String TAG = "QrManager";
    private static final QrManager sInstance = new QrManager();

    private QrConfig mConfig;
    private OnScanResultCallback mResultCallback;

    public static QrManager getInstance() {
        return sInstance;
    }

    public QrManager init(QrConfig config) {
        mConfig = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback resultCallback) {
        if (mConfig == null) {
            mConfig = new QrConfig.Builder().create();
        }
        mResultCallback = resultCallback;
        Log.i(TAG, "startScan: no camera to scan with on " + activity.getLocalClassName());
    }

    public OnScanResultCallback getResultCallback() {
        return mResultCallback;
    }

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }
}
