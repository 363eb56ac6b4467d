package xfkj.fitpro.model.sever.reponse;

import java.io.Serializable;

public class WatchThemeDetailsResponse implements Serializable {
    private String picBinpath;
    private String fonBinPath;
    private String thumbBinPath;
    private int fontPosition;
    private int replacePicPos;
    private boolean cutomTheme;
    private String binUrl;
    private String fontUrl;
    private String thumbUrl;

    public String getPicBinpath() {
        return picBinpath;
    }

    public void setPicBinpath(String picBinpath) {
        this.picBinpath = picBinpath;
    }

    public String getFonBinPath() {
        return fonBinPath;
    }

    public void setFonBinPath(String fonBinPath) {
        this.fonBinPath = fonBinPath;
    }

    public String getThumbBinPath() {
        return thumbBinPath;
    }

    public void setThumbBinPath(String thumbBinPath) {
        this.thumbBinPath = thumbBinPath;
    }

    public int getFontPosition() {
        return fontPosition;
    }

    public void setFontPosition(int fontPosition) {
        this.fontPosition = fontPosition;
    }

    public int getReplacePicPos() {
        return replacePicPos;
    }

    public boolean isCutomTheme() {
        return cutomTheme;
    }

    public void setCutomTheme(boolean cutomTheme) {
        this.cutomTheme = cutomTheme;
    }

    public String getBinUrl() {
        return binUrl;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
