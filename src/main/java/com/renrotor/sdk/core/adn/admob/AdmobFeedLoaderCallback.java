/*
 * Adapts the SDK's native ad loader callback to an AdmobFeedAdapter.Callback. Each loaded ad or
 * load error is passed straight on, on whatever thread the loader reports it, with no thread
 * switch. It is dropped when no callback was given.
 */
package com.renrotor.sdk.core.adn.admob;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback;

class AdmobFeedLoaderCallback implements NativeAdLoaderCallback {

	final AdmobFeedAdapter adapter;
	final AdmobFeedAdapter.Callback mainThreadCallback;

	AdmobFeedLoaderCallback(AdmobFeedAdapter caller, AdmobFeedAdapter.Callback callback) {
		this.adapter = caller;
		this.mainThreadCallback = callback;
	}

@Override public void onNativeAdLoaded(NativeAd nativeAd) {
	if (mainThreadCallback != null) {
		mainThreadCallback.onAdLoaded(nativeAd);
	}
}

@Override public void onAdFailedToLoad(LoadAdError adError) {
	if (mainThreadCallback != null) {
		mainThreadCallback.onAdFailedToLoad(adError);
	}
}
}
