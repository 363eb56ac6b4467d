/*
 * Declares the callback that receives a loaded AdMob native ad or its load error.
 */
package com.renrotor.sdk.core.adn.admob;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;

public class AdmobFeedAdapter {
    public interface Callback {
        public void onAdLoaded(NativeAd ad);

        public void onAdFailedToLoad(LoadAdError errorCode);
    }
}
