// Stand-in for the JD ad SDK: the material of a native ad (never created, as nothing fills).
package com.jd.ad.sdk.dl.addata;

import java.util.List;

public interface JADMaterialData {
    List<String> getImageUrls();

    int getImageWidth();

    int getImageHeight();

    String getTitle();

    String getDescription();

    String getResource();

    int getMediaStyle();

    String getVideoUrl();

    int getVideoDuration();

    int getVideoResolutionWidth();

    int getVideoResolutionHeight();
}
