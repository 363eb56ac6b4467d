package com.anythink.network.jingdong;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

/**
 * Result of loading a JD express feed ad (JADATNativeExpressAd.loadAD).
 */
public interface JADATNativeExpressLoadListener {

    void onAdLoadError(String code, String message);

    void onAdLoaded(CustomNativeAd... ads);
}
