// Stand-in for the Tanx ad SDK: the creative of an ad (never created, as nothing fills).
package com.alimm.tanx.core.ad.bean;

public interface CreativeItem {
    String getTitle();

    String getDescription();

    String getActionText();

    String getImgSm();

    String getImageUrl();

    String getImageWidth();

    String getImageHeight();

    String getAdvLogo();

    String getAdvName();

    String getVideoDuration();

    String getVideoWidth();

    String getVideoHeight();
}
