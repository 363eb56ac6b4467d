// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: a native ad (never created, as nothing fills).
package com.anythink.nativead.api;

import android.view.View;

import com.anythink.core.api.ATAdRevenueListener;

public interface NativeAd {
    void setAdRevenueListener(ATAdRevenueListener listener);

    void setNativeEventListener(ATNativeEventExListener listener);

    void setDislikeCallbackListener(ATNativeDislikeListener listener);

    void renderAdContainer(ATNativeView view, View selfRenderView);

    void destroy();
}
