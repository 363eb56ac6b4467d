// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: the app's renderer for native banners.
package com.anythink.core.api;

import android.view.View;

public interface ATNativeAdCustomRender {
    View getMediationViewFromNativeAd(ATNativeAdInfo nativeAdInfo, ATAdInfo adInfo);
}
