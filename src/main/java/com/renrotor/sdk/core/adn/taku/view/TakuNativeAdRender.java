/*
 * Answers the ad SDK's custom-render callback by building each mediation view through
 * NativeAdViewFactory.
 */
package com.renrotor.sdk.core.adn.taku.view;

import android.content.Context;
import android.view.View;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdCustomRender;
import com.anythink.core.api.ATNativeAdInfo;
import com.renrotor.sdk.core.adn.taku.util.NativeAdViewFactory;

public class TakuNativeAdRender implements ATNativeAdCustomRender {
    private Context context;

    public TakuNativeAdRender(Context c) {
        // Keeps only the application context, so this renderer does not hold on to an Activity.
        context = c.getApplicationContext();
    }

    @Override
    public View getMediationViewFromNativeAd(ATNativeAdInfo atNativeAdInfo, ATAdInfo atAdInfo) {
        // Builds a new view on every callback and always passes false as the last argument.
        return  NativeAdViewFactory.createAdView(context, atNativeAdInfo, atAdInfo, false);
    }
}
