/*
 * Defines what each ad network backend must implement so that AdManager can send requests to it
 * without knowing which network it is. A backend is initialized with an app ID and reports the
 * result through a callback. After that, banner, native, interstitial and splash ads are requested
 * by ad unit ID, usually with a container view and a listener. Interstitials take two steps: load
 * first, then showInterstitial, with isInterstitialReady to check between them. Banner and native
 * ads are released by passing the container they were loaded into.
 */
package com.fenrozo.android.adlib.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.fenrozo.android.adlib.listener.AdInitCallback;
import com.fenrozo.android.adlib.listener.BannerAdListener;
import com.fenrozo.android.adlib.listener.InterstitialAdListener;
import com.fenrozo.android.adlib.listener.NativeAdListener;
import com.fenrozo.android.adlib.listener.SplashAdListener;

/**
 * 广告提供商接口
 * 定义所有广告提供商都要实现的方法
 */
public interface IAdProvider {

    /**
     * 获取提供商类型
     */
    AdProviderType getProviderType();

    /**
     * 是否已初始化
     */
    boolean isInitialized();

    /**
     * 初始化广告
     */
    void initialize(Context context, String appId, AdInitCallback callback);

    /**
     * 加载Banner广告
     */
    void loadBanner(Activity activity, String adUnitId, ViewGroup container, BannerAdListener listener);

    /**
     * 加载原生广告（信息流等）
     */
    void loadNativeAd(Activity activity, String adUnitId, ViewGroup container, NativeAdListener listener);

    /**
     * 加载插屏广告（Interstitial Ad）
     */
    void loadInterstitial(Activity activity, String adUnitId, InterstitialAdListener listener);

    /**
     * 显示插屏广告
     */
    void showInterstitial(Activity activity);

    /**
     * 插屏广告是否已准备就绪
     * 
     * @return true 如果广告已加载并准备显示，false 否则
     */
    boolean isInterstitialReady();

    /**
     * 加载开屏广告
     * 
     * @param activity Activity 实例
     * @param adUnitId 广告单元 ID
     * @param container 广告容器（可为 null，如果提供商不需要）
     * @param listener 广告监听器
     * @param config 开屏广告配置
     */
    void loadSplash(Activity activity, String adUnitId, ViewGroup container,
                   SplashAdListener listener, SplashAdConfig config);

    /**
     * 销毁Banner广告
     */
    void destroyBanner(ViewGroup container);

    /**
     * 销毁原生广告
     */
    void destroyNativeAd(ViewGroup container);

    /**
     * 开屏广告配置
     */
    class SplashAdConfig {
        /**
         * Public mutable fields with defaults; callers change them on an instance before passing
         * it to loadSplash.
         */
        public int durationSeconds = 5;
        /**
         * 4 * 60 * 60 evaluates to 14400 seconds.
         */
        public int intervalSeconds = 4 * 60 * 60;  // 4小时
        public int timeoutSeconds = 8;
        /**
         * Left null unless the caller sets it. The int resource IDs below default to 0 when not
         * set.
         */
        public String appName;
        public int backgroundResId;
        public int logoResId;
    }
}
