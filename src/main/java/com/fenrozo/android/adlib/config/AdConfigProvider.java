package com.fenrozo.android.adlib.config;

import android.content.Context;

import com.fenrozo.android.adlib.core.AdProviderType;

/**
 * Supplies the app ID and one ad unit ID per placement; every ID getter takes a Context.
 */
public interface AdConfigProvider {
    /**
     * 是否为国外版本
     */
    boolean isForeign();

    AdProviderType getProviderType();

    String getAppId(Context context);
    /**
     * 获取插屏广告位ID
     */
    String getInterstitialAdUnitId(Context context);
    /**
     * 获取banner广告位ID
     */
    String getBannerAdUnitId(Context context);

    /**
     * 获取闪屏开屏广告位ID
     */
    String getSplashAdUnitId(Context context);

    /**
     * 获取banner广告位ID
     */
    String getSportTrackDetailsBannerAdUnitId(Context context);

    String getMineBannerAdUnitId(Context context);

    String getMineFeedAdUnitId(Context context);

    /**
     * 手动新手引导页的banner广告id
     */
    String getManualInstructionsBannerAdUnitId(Context applicationContext);
}
