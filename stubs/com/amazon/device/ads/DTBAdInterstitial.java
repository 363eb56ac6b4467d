// Stand-in for the Amazon APS (DTB) SDK: an interstitial; fetching answers onAdFailed and nothing is shown.
package com.amazon.device.ads;

import android.content.Context;

public class DTBAdInterstitial {
    private final DTBAdInterstitialListener listener;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.listener = listener;
    }

    public void fetchAd(String bidInfo) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onAdFailed(null));
    }

    public void show() {
    }
}
