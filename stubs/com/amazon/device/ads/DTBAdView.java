// Stand-in for the Amazon APS (DTB) SDK: a banner view; fetching answers onAdFailed.
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class DTBAdView extends FrameLayout {
    private final DTBAdBannerListener listener;

    public DTBAdView(Context context, DTBAdBannerListener listener) {
        super(context);
        this.listener = listener;
    }

    public void fetchAd(String bidInfo) {
        post(() -> listener.onAdFailed(this));
    }
}
