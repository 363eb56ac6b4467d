/*
 * Sends every ad request to the IAdProvider last installed on one shared instance, and takes the
 * app ID and ad unit IDs from an AdConfigProvider. Callers must call setConfigProvider and
 * setProvider, and then initialize, before any load succeeds; until then each load reports error
 * code -1 through its listener. Readiness requires both the local flag and the provider's own
 * isInitialized. Changing the provider clears the flag and points WebViewAdRegistry at the new
 * provider. Exceptions thrown by config or provider calls are caught and logged, and where a
 * listener exists they become listener errors instead of being rethrown.
 */
package com.fenrozo.android.adlib.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.fenrozo.android.adlib.config.AdConfigProvider;
import com.fenrozo.android.adlib.listener.AdInitCallback;
import com.fenrozo.android.adlib.listener.BannerAdListener;
import com.fenrozo.android.adlib.listener.InterstitialAdListener;
import com.fenrozo.android.adlib.listener.NativeAdListener;
import com.fenrozo.android.adlib.listener.SplashAdListener;
import com.fenrozo.android.adlib.webview.WebViewAdRegistrar;
import com.fenrozo.android.adlib.webview.WebViewAdRegistry;

/**
 * 广告管理器
 * 统一的广告管理入口，使用策略模式
 */
public class AdManager {

    private static final String TAG = "AdManager";

    /**
     * Created lazily on the first getInstance call and then reused for the life of the process.
     */
    private static AdManager instance;
    
    private AdConfigProvider configProvider;
    private IAdProvider currentProvider;
    /**
     * Set to true only inside the provider's success callback in initialize, and reset to false by
     * setProvider, so a newly installed provider must be initialized again.
     */
    private boolean isInitialized = false;

    private AdManager() {
    }

    /**
     * The method is synchronized, so two threads calling it at the same moment cannot each create
     * a separate instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 设置配置提供者
     */
    public void setConfigProvider(AdConfigProvider configProvider) {
        // Load methods read this field on every call, so a new config provider affects the next
        // load without another initialize.
        this.configProvider = configProvider;
    }

    /**
     * 设置广告提供商
     */
    public void setProvider(IAdProvider provider) {
        // Null is accepted. A null provider fails the instanceof test below, which clears the
        // registrar, and it also makes every later load fail the readiness check.
        this.currentProvider = provider;
        this.isInitialized = false;
        // 设置 WebView 广告注册器
        if (provider instanceof WebViewAdRegistrar) {
            // The WebView registry follows the current provider, so WebView ad registration always
            // reaches the provider that is installed now.
            WebViewAdRegistry.setRegistrar((WebViewAdRegistrar) provider);
        } else {
            // 清除注册器（如果切换到不支持的广告提供商）
            WebViewAdRegistry.clearRegistrar();
        }

        if (provider != null) {
            Log.d(TAG, "Ad provider set: " + provider.getProviderType());
        }
    }

    /**
     * 初始化广告
     */
    public void initialize(Context context, final AdInitCallback callback) {
        // Once initialization has succeeded, later calls report success right away and do not call
        // the provider again. A second call made before the first callback arrives still reaches
        // the provider, because the flag is set only in onSuccess.
        if (isInitialized && currentProvider != null && currentProvider.isInitialized()) {
            Log.d(TAG, "AdManager already initialized");
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // Checks run in order: provider first, then config. Each failure is reported with code -1
        // and nothing is sent to the provider.
        if (currentProvider == null) {
            Log.e(TAG, "Ad provider not set, call setProvider() first");
            if (callback != null) {
                callback.onError(-1, "Ad provider not set");
            }
            return;
        }

        if (configProvider == null) {
            Log.e(TAG, "AdConfigProvider not set");
            if (callback != null) {
                callback.onError(-1, "AdConfigProvider not set");
            }
            return;
        }

        try {
            // The app ID is passed to the provider exactly as the config returns it. It is not
            // checked for null or empty here.
            String appId = configProvider.getAppId(context);
            Log.d(TAG, "Initializing ad provider: " + currentProvider.getProviderType() + ", appId=[" + appId + "]");

            // This wrapper sets the flag before it forwards to the caller, so a caller that reads
            // isInitialized() inside onSuccess already sees the local flag set.
            currentProvider.initialize(context, appId, new AdInitCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "Ad provider initialized successfully");
                    isInitialized = true;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // The flag stays false on failure, so the next initialize call tries the
                    // provider again.
                    Log.e(TAG, "Ad provider initialization failed: " + errorMessage);
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });
        } catch (Exception e) {
            // This catches only exceptions thrown synchronously by getAppId or
            // provider.initialize. Failures that happen later arrive only through onError.
            Log.e(TAG, "AdManager initialization exception", e);
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    /**
     * 是否已初始化
     */
    public boolean isInitialized() {
        // Both checks must pass. For example, right after setProvider with a provider that is
        // already initialized, this returns false until initialize runs and its success callback
        // fires.
        return isInitialized && currentProvider != null && currentProvider.isInitialized();
    }

    /**
     * 获取当前广告提供商
     */
    public IAdProvider getCurrentProvider() {
        return currentProvider;
    }

    /**
     * 加载Banner广告
     */
    public void loadBanner(Activity activity, ViewGroup container, BannerAdListener listener) {
        // isInitialized() does not check the config provider, so config is checked again here in
        // case it was set to null after initialization.
        if (!isInitialized() || currentProvider == null || configProvider == null) {
            Log.e(TAG, "AdManager not initialized");
            if (listener != null) {
                listener.onAdFailed(-1, "AdManager not initialized");
            }
            return;
        }

        try {
            String adUnitId = configProvider.getBannerAdUnitId(activity);
            Log.d(TAG, "loadBanner adUnitId=[" + adUnitId + "], container=" + (container != null ? "ok" : "null"));

            // Unlike the other banner loaders, an empty ID is only logged here. The ID, even if
            // null, is still passed to the provider, which then decides whether to fail.
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                Log.e(TAG, "loadBanner: adUnitId is null or empty, check AdConfigProvider.getBannerAdUnitId()");
            }

            // The provider reports success or failure through the listener, normally after this
            // method has returned.
            currentProvider.loadBanner(activity, adUnitId, container, listener);
        } catch (Exception e) {
            Log.e(TAG, "Load banner exception", e);
            if (listener != null) {
                listener.onAdFailed(-1, e.getMessage());
            }
        }
    }

    /**
     * 加载 Mine 页面 Banner 广告
     */
    public void loadMineBanner(Activity activity, ViewGroup container, BannerAdListener listener) {
        if (!isInitialized() || currentProvider == null || configProvider == null) {
            Log.e(TAG, "AdManager not initialized");
            if (listener != null) {
                listener.onAdFailed(-1, "AdManager not initialized");
            }
            return;
        }

        try {
            String adUnitId = configProvider.getMineBannerAdUnitId(activity);
            Log.d(TAG, "loadMineBanner adUnitId=[" + adUnitId + "], container=" + (container != null ? "ok" : "null"));

            // Fails early: the listener gets -1 and the provider is never called. For example, an
            // ID of "  " is empty after trim and is rejected here.
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                Log.e(TAG, "loadMineBanner: adUnitId is null or empty, check AdConfigProvider.getMineBannerAdUnitId()");
                if (listener != null) {
                    listener.onAdFailed(-1, "Mine banner ad unit ID is null or empty");
                }
                return;
            }

            currentProvider.loadBanner(activity, adUnitId, container, listener);
        } catch (Exception e) {
            Log.e(TAG, "Load mine banner exception", e);
            if (listener != null) {
                listener.onAdFailed(-1, e.getMessage());
            }
        }
    }

    /**
     * 加载运动轨迹详情页 Banner 广告
     */
    public void loadSportTrackDetailsBanner(Activity activity, ViewGroup container, BannerAdListener listener) {
        if (!isInitialized() || currentProvider == null || configProvider == null) {
            Log.e(TAG, "AdManager not initialized");
            if (listener != null) {
                listener.onAdFailed(-1, "AdManager not initialized");
            }
            return;
        }

        try {
            // Same flow as loadMineBanner; only the config getter and the messages differ.
            String adUnitId = configProvider.getSportTrackDetailsBannerAdUnitId(activity);
            Log.d(TAG, "loadSportTrackDetailsBanner adUnitId=[" + adUnitId + "], container=" + (container != null ? "ok" : "null"));

            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                Log.e(TAG, "loadSportTrackDetailsBanner: adUnitId is null or empty, check AdConfigProvider.getSportTrackDetailsBannerAdUnitId()");
                if (listener != null) {
                    listener.onAdFailed(-1, "Sport track details banner ad unit ID is null or empty");
                }
                return;
            }

            currentProvider.loadBanner(activity, adUnitId, container, listener);
        } catch (Exception e) {
            Log.e(TAG, "Load sport track details banner exception", e);
            if (listener != null) {
                listener.onAdFailed(-1, e.getMessage());
            }
        }
    }

    /**
     * 加载手动指令页面 Banner 广告
     */
    public void loadManualInstructionsBanner(Activity activity, ViewGroup container, BannerAdListener listener) {
        if (!isInitialized() || currentProvider == null || configProvider == null) {
            Log.e(TAG, "AdManager not initialized");
            if (listener != null) {
                listener.onAdFailed(-1, "AdManager not initialized");
            }
            return;
        }

        try {
            // Same flow again: the manual-instructions unit ID is checked, and an empty value is
            // reported before the provider is called.
            String adUnitId = configProvider.getManualInstructionsBannerAdUnitId(activity);
            Log.d(TAG, "loadManualInstructionsBanner adUnitId=[" + adUnitId + "], container=" + (container != null ? "ok" : "null"));

            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                Log.e(TAG, "loadManualInstructionsBanner: adUnitId is null or empty, check AdConfigProvider.getManualInstructionsBannerAdUnitId()");
                if (listener != null) {
                    listener.onAdFailed(-1, "Manual instructions banner ad unit ID is null or empty");
                }
                return;
            }

            currentProvider.loadBanner(activity, adUnitId, container, listener);
        } catch (Exception e) {
            Log.e(TAG, "Load manual instructions banner exception", e);
            if (listener != null) {
                listener.onAdFailed(-1, e.getMessage());
            }
        }
    }

    /**
     * 加载 Mine 页面信息流广告
     */
    public void loadMineFeed(Activity activity, ViewGroup container, NativeAdListener listener) {
        if (!isInitialized() || currentProvider == null || configProvider == null) {
            Log.e(TAG, "AdManager not initialized");
            if (listener != null) {
                listener.onAdFailed(-1, "AdManager not initialized");
            }
            return;
        }

        try {
            String adUnitId = configProvider.getMineFeedAdUnitId(activity);
            Log.d(TAG, "loadMineFeed adUnitId=[" + adUnitId + "], container=" + (container != null ? "ok" : "null"));

            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                Log.e(TAG, "loadMineFeed: adUnitId is null or empty, check AdConfigProvider.getMineFeedAdUnitId()");
                if (listener != null) {
                    listener.onAdFailed(-1, "Mine feed ad unit ID is null or empty");
                }
                return;
            }

            // The feed uses the native-ad path and NativeAdListener, not loadBanner, so it must be
            // released with destroyNativeAd, not destroyBanner.
            currentProvider.loadNativeAd(activity, adUnitId, container, listener);
        } catch (Exception e) {
            Log.e(TAG, "Load mine feed exception", e);
            if (listener != null) {
                listener.onAdFailed(-1, e.getMessage());
            }
        }
    }

    /**
     * 加载插屏广告
     */
    public void loadInterstitial(Activity activity, InterstitialAdListener listener) {
        if (!isInitialized() || currentProvider == null || configProvider == null) {
            Log.e(TAG, "AdManager not initialized");
            if (listener != null) {
                listener.onAdFailed(-1, "AdManager not initialized");
            }
            return;
        }

        try {
            // The ID is not checked for null or empty. It goes straight to the provider, whose
            // listener reports any problem.
            String adUnitId = configProvider.getInterstitialAdUnitId(activity);
            Log.d(TAG, "loadInterstitial using adUnitId: " + adUnitId);
            currentProvider.loadInterstitial(activity, adUnitId, listener);
        } catch (Exception e) {
            Log.e(TAG, "Load interstitial exception", e);
            if (listener != null) {
                listener.onAdFailed(-1, e.getMessage());
            }
        }
    }

    /**
     * 显示插屏广告
     */
    public void showInterstitial(Activity activity) {
        // Showing needs no config. It has no listener, so every failure here appears only in the
        // log, and callers can check isInterstitialReady first.
        if (!isInitialized() || currentProvider == null) {
            Log.e(TAG, "AdManager not initialized");
            return;
        }

        try {
            currentProvider.showInterstitial(activity);
        } catch (Exception e) {
            Log.e(TAG, "Show interstitial exception", e);
        }
    }

    /**
     * 插屏广告是否已准备就绪
     */
    public boolean isInterstitialReady() {
        // Returns false, and never throws, when the manager is not ready or the provider throws,
        // so callers can use it directly as a condition.
        if (!isInitialized() || currentProvider == null) {
            return false;
        }

        try {
            return currentProvider.isInterstitialReady();
        } catch (Exception e) {
            Log.e(TAG, "Check interstitial ready exception", e);
            return false;
        }
    }

    /**
     * 加载开屏广告
     */
    public void loadSplash(Activity activity, ViewGroup container, SplashAdListener listener, 
                          IAdProvider.SplashAdConfig config) {
        if (!isInitialized() || currentProvider == null || configProvider == null) {
            Log.e(TAG, "AdManager not initialized");
            if (listener != null) {
                listener.onAdFailed(-1, "AdManager not initialized");
            }
            return;
        }

        try {
            String adUnitId = configProvider.getSplashAdUnitId(activity);
            Log.d(TAG, "loadSplash adUnitId=[" + adUnitId + "], splashContainer=" + (container != null ? "ok" : "null"));

            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                Log.e(TAG, "loadSplash: adUnitId is null or empty, check AdConfigProvider.getSplashAdUnitId()");
            }
            // A null container is only logged, because the interface marks it as optional for
            // providers that do not need one.
            if (container == null) {
                Log.e(TAG, "loadSplash: splashContainer is null (App Open Ad does not require container)");
            }

            Log.d(TAG, "loadSplash delegating to provider");
            // The SplashAdConfig object is forwarded to the provider as received. Its defaults
            // come from IAdProvider.SplashAdConfig.
            currentProvider.loadSplash(activity, adUnitId, container, listener, config);
        } catch (Exception e) {
            Log.e(TAG, "Load splash exception", e);
            if (listener != null) {
                listener.onAdFailed(-1, e.getMessage());
            }
        }
    }

    /**
     * 销毁Banner广告
     */
    public void destroyBanner(ViewGroup container) {
        // Destroy calls do not require initialization, only a provider. They go to whichever
        // provider is installed when the call is made.
        if (currentProvider != null) {
            try {
                currentProvider.destroyBanner(container);
            } catch (Exception e) {
                Log.e(TAG, "Destroy banner exception", e);
            }
        }
    }

    /**
     * 销毁原生广告
     */
    public void destroyNativeAd(ViewGroup container) {
        // Exceptions are swallowed and logged, so these calls can be made from teardown code
        // without a try block.
        if (currentProvider != null) {
            try {
                currentProvider.destroyNativeAd(container);
            } catch (Exception e) {
                Log.e(TAG, "Destroy native ad exception", e);
            }
        }
    }
}
