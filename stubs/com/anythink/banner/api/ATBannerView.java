// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: a banner that never fills (load answers onBannerFailed).
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setNativeAdCustomRender(ATNativeAdCustomRender render) {
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onBannerFailed(new AdError("4001", "no fill", "", ""));
            }
        });
    }

    public void destroy() {
    }
}
