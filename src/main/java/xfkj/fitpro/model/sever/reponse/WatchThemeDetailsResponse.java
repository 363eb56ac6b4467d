package xfkj.fitpro.model.sever.reponse;

import java.io.Serializable;

public class WatchThemeDetailsResponse implements Serializable {
    private String picBinpath;
    private String fonBinPath;
    private String thumbBinPath;
    private int fontPosition;
    private int replacePicPos;
    private boolean cutomTheme;

    public String getPicBinpath() {
        return picBinpath;
    }

    public void setPicBinpath(String picBinpath) {
        this.picBinpath = picBinpath;
    }

    public String getFonBinPath() {
        return fonBinPath;
    }

    public String getThumbBinPath() {
        return thumbBinPath;
    }

    public int getFontPosition() {
        return fontPosition;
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
}
