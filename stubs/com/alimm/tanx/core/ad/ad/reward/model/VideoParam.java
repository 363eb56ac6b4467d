// Stand-in for the Tanx ad SDK: video options.
package com.alimm.tanx.core.ad.ad.reward.model;

public class VideoParam {
    public boolean mute;

    public VideoParam() {
    }

    public VideoParam(boolean mute, boolean showController) {
        this.mute = mute;
    }
}
