/*
 * Adapts the UNAD SDK to the library's IAdProvider interface, turning each SDK listener event into
 * the matching library listener call and each SDK error into an int code and a message. initialize
 * must succeed before any load method does work, because every loader checks isInitialized first
 * and fails at once through its listener. Each ad format keeps at most one live SDK object in a
 * field; a new load first destroys or drops the previous one, so two loads of the same format
 * never run side by side. Interstitials load and show in two separate steps, while a splash ad is
 * shown as soon as it is received.
 */
package com.fenrozo.android.adlib.provider;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenrozo.android.adlib.core.AdProviderType;
import com.fenrozo.android.adlib.core.IAdProvider;
import com.fenrozo.android.adlib.listener.AdInitCallback;
import com.fenrozo.android.adlib.listener.BannerAdListener;
import com.fenrozo.android.adlib.listener.InterstitialAdListener;
import com.fenrozo.android.adlib.listener.NativeAdListener;
import com.fenrozo.android.adlib.listener.SplashAdListener;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.UNADBannerAdLoader;
import com.renrotor.sdk.UNADFeedAd;
import com.renrotor.sdk.UNADFeedAdView;
import com.renrotor.sdk.UNADInterstitial;
import com.renrotor.sdk.UNADSplashAdLoader;
import com.renrotor.sdk.dto.UNADConfig;
import com.renrotor.sdk.dto.UnadError;

// UNAD国内版广告提供商实现类
// 说明：
// 1) 实现 initialize/loadBanner/loadInterstitial/loadSplash/loadNativeAd 的SDK对接
public class UNADChinaProvider implements IAdProvider {
    private static final String TAG = "UNADChinaProvider";
    /**
     * Set to true only inside the SDK's success callback and never reset here, so after a failed
     * initialize a later call runs the whole setup again instead of returning early.
     */
    protected boolean isInitialized = false;

    // 当前原生广告 Feed 容器/视图
    private UNADFeedAd currentFeedAd;
    /**
     * Holds the feed view that onADReceive placed in the container, so destroyNativeAd can take
     * exactly that view out again.
     */
    private UNADFeedAdView currentFeedAdView;
    /**
     * Where the next received feed view will be added; the receive callback reads this field when
     * it fires, not the container passed to that load call.
     */
    private ViewGroup currentFeedContainer;

    // 横幅广告相关
    private UNADBannerAdLoader currentBannerLoader;

    // 插屏广告相关
    private UNADInterstitial currentInterstitial;

    // 开屏广告相关
    private UNADSplashAdLoader currentSplashLoader;

    @Override
    public AdProviderType getProviderType() {
        return AdProviderType.UNAD_CHINA;
    }

    @Override
    public void initialize(Context context, String appKey, AdInitCallback callback) {
        // A repeat call after success reports success again at once and never reaches
        // UNAD.initialize a second time.
        if (isInitialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        try {
            Log.d(TAG, "initialize with appId: " + appKey);

            // 仅在主进程初始化
            String processName = getCurrentProcessName(context);
            // A null process name, when no matching process entry is found or the lookup throws,
            // counts as the main process, so initialization goes on.
            if (processName != null && !processName.equalsIgnoreCase(context.getPackageName())) {
                Log.w(TAG, "Not in main process, skip initialization");
                if (callback != null) {
                    callback.onError(-1, "Not in main process");
                }
                return;
            }

            // Android 9.0 起非主进程的 WebView 需要单独的数据目录
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String curProcessName = getCurrentProcessName(context);
                String packageName = context.getPackageName();

                // Other processes already returned above, so this runs only when the names differ
                // in letter case alone.
                if (packageName != null && curProcessName != null && !packageName.equals(curProcessName)) {
                    WebView.setDataDirectorySuffix(curProcessName);
                }
            }

            // 判断是否为调试模式
            boolean isDebug = (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;

            // 使用 com.renrotor.sdk.UNAD 进行初始化
            UNADConfig config = new UNADConfig.Builder()
                    .disablePersonalRecommand(false)
                    .setDebug(isDebug)
                    .build();

            // If the application context is not an Application, the cast throws
            // ClassCastException, which the outer catch reports as onError(-1, message).
            Application app = (Application) context.getApplicationContext();

            // The result arrives later through this callback, so isInitialized stays false until
            // the SDK answers, and load calls made before that fail with "not initialized".
            UNAD.initialize(config, appKey, app, new UNAD.InitCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "UNAD China initialization success");
                    isInitialized = true;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onError(UnadError unadError) {
                    // The SDK reports its code as a string, so it must be parsed; for example
                    // "1002" becomes 1002, while a null error or a non-numeric code such as "E5"
                    // leaves -1.
                    String errorMessage = unadError != null ? unadError.getMessage() : "Unknown error";
                    int errorCode = -1;
                    try {
                        if (unadError != null && unadError.getCode() != null) {
                            errorCode = Integer.parseInt(unadError.getCode());
                        }
                    } catch (NumberFormatException e) {
                        errorCode = -1;
                    }
                    Log.e(TAG, "UNAD China initialization error: " + errorMessage);
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "UNAD China initialization exception", e);
            if (callback != null) {
                callback.onError(-1, e.getMessage());
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void loadBanner(Activity activity, String adUnitId, ViewGroup container, BannerAdListener listener) {
        Log.d(TAG, "loadBanner called, adUnitId=[" + adUnitId + "], container=" + (container != null ? "ok" : "null") + ", activity=" + (activity != null ? activity.getClass().getSimpleName() : "null"));
        // The checks run in a fixed order, initialization then container then adUnitId, and each
        // one fails at once through the listener and returns; an adUnitId of only spaces counts as
        // empty because it is trimmed first.
        if (!isInitialized) {
            Log.e(TAG, "UNAD China not initialized");
            if (listener != null) listener.onAdFailed(-1, "UNAD China not initialized");
            return;
        }
        if (container == null) {
            Log.e(TAG, "Banner container is null");
            if (listener != null) listener.onAdFailed(-1, "Banner container is null");
            return;
        }
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            Log.e(TAG, "Banner adUnitId is null or empty");
            if (listener != null) listener.onAdFailed(-1, "Banner adUnitId is null or empty");
            return;
        }
        try {
            // 彻底清理旧的加载器实例
            if (currentBannerLoader != null) {
                Log.d(TAG, "Banner destroying previous loader");
                currentBannerLoader.destroy();
                currentBannerLoader = null;
            }
            
            // 创建新实例
            Log.d(TAG, "Banner creating UNADBannerAdLoader and requesting, adUnitId=[" + adUnitId + "]");
            // The SDK loader is bound to the given activity and container, and its events are
            // forwarded one to one to the library listener.
            currentBannerLoader = new UNADBannerAdLoader(
                activity, adUnitId, container, new UNADBannerAdLoader.UNADBannerADListener() {
                    @Override
                    public void onADReceive() {
                        Log.d(TAG, "Banner onADReceive");
                        if (listener != null) listener.onAdLoaded();
                    }

                    @Override
                    public void onADPresent() {
                        Log.d(TAG, "Banner onADPresent");
                        if (listener != null) listener.onAdPresent();
                    }

                    @Override
                    public void onADClicked() {
                        Log.d(TAG, "Banner onADClicked");
                        if (listener != null) listener.onAdClicked();
                    }

                    @Override
                    public void onADError(UnadError error) {
                        int code = getErrorCode(error);
                        // A null error gives an empty message, while an error whose getMessage()
                        // is null is reported as "Unknown error" by the null check below.
                        String msg = (error != null) ? error.getMessage() : "";
                        Log.e(TAG, "Banner onADError, adUnitId=[" + adUnitId + "], code=" + code + ", message=[" + msg + "]");
                        if (listener != null) listener.onAdFailed(code, msg != null ? msg : "Unknown error");
                    }

                    @Override
                    public void onADClosed() {
                        Log.d(TAG, "Banner onADClosed");
                        if (listener != null) listener.onAdClosed();
                    }
                });
            
            // 设置广告刷新时间
            currentBannerLoader.setRefreshTime(30);
            
            // 发起加载
            Log.d(TAG, "Banner load() invoked, adUnitId=[" + adUnitId + "]");
            // Load is started only after the refresh time is set on the loader, so the setting is
            // in place before the first request goes out.
            currentBannerLoader.load();
        } catch (Exception e) {
            Log.e(TAG, "Load banner exception, adUnitId=[" + adUnitId + "]", e);
            if (listener != null) listener.onAdFailed(-1, e.getMessage());
            // Clears the field, so a failed setup never leaves a loader that destroyBanner would
            // later touch.
            destroyCurrentBannerLoader();
        }
    }
    
    /**
     * Destroying twice is harmless because the field is nulled after the first call, and a
     * throwing destroy is logged rather than passed on to the caller.
     */
    private void destroyCurrentBannerLoader() {
        if (currentBannerLoader != null) {
            try {
                currentBannerLoader.destroy();
            } catch (Exception e) {
                Log.e(TAG, "Destroy banner loader exception", e);
            }
            currentBannerLoader = null;
        }
    }

    @Override
    public void loadInterstitial(Activity activity, String adUnitId, InterstitialAdListener listener) {
        if (!isInitialized) {
            Log.e(TAG, "UNAD China not initialized");
            if (listener != null) listener.onAdFailed(-1, "UNAD China not initialized");
            return;
        }
        // Unlike banner and splash, an interstitial needs a non-null activity here, and no
        // container is involved because it does not draw into a view group.
        if (activity == null || adUnitId == null || adUnitId.trim().isEmpty()) {
            Log.e(TAG, "loadInterstitial: activity or adUnitId is null or empty");
            if (listener != null) listener.onAdFailed(-1, "activity or adUnitId is null or empty");
            return;
        }
        // A throwing destroy of the old interstitial is only logged, so a new load still goes
        // ahead.
        try {
            // 彻底清理旧的插屏实例
            if (currentInterstitial != null) {
                try {
                    currentInterstitial.destroy();
                } catch (Exception e) {
                    Log.w(TAG, "Destroy previous interstitial exception", e);
                }
                currentInterstitial = null;
            }
            // 创建新实例
            currentInterstitial = new UNADInterstitial(
                activity, adUnitId, new UNADInterstitial.UNADInterstitialListener() {
                    @Override
                    public void onADReceive() {
                        Log.d(TAG, "Interstitial onADReceive");
                        if (listener != null) listener.onAdLoaded();
                    }

                    // onADPresent and onADOpened both map to onAdPresent, so the listener receives
                    // onAdPresent once for each of these SDK events that fires.
                    @Override
                    public void onADPresent() {
                        if (listener != null) listener.onAdPresent();
                    }

                    @Override
                    public void onADOpened() {
                        if (listener != null) listener.onAdPresent();
                    }

                    @Override
                    public void onADClosed() {
                        Log.d(TAG, "Interstitial onADClosed");
                        if (listener != null) listener.onAdClosed();
                    }

                    @Override
                    public void onADClicked() {
                        if (listener != null) listener.onAdClicked();
                    }

                    @Override
                    public void onADError(UnadError unadError) {
                        int code = getErrorCode(unadError);
                        String msg = (unadError != null) ? unadError.getMessage() : "Unknown error";
                        Log.e(TAG, "Interstitial onADError: " + msg);
                        if (listener != null) listener.onAdFailed(code, msg);
                    }

                    // Video caching is only logged and is not forwarded, because the listener
                    // interface has no matching callback.
                    @Override
                    public void onVideoCached() {
                        Log.d(TAG, "Interstitial onVideoCached");
                    }
                });
            
            // 设置启用音频
            currentInterstitial.enableAudio(true);
            // 发起加载
            currentInterstitial.loadAD();
            Log.d(TAG, "Interstitial loadAD() invoked, adUnitId=[" + adUnitId + "]");
        } catch (Exception e) {
            Log.e(TAG, "Load interstitial exception", e);
            // The partly built instance is dropped without destroy, so showInterstitial and
            // isInterstitialReady see no ad afterwards.
            currentInterstitial = null;
            if (listener != null) listener.onAdFailed(-1, e.getMessage());
        }
    }

    @Override
    public void showInterstitial(Activity activity) {
        // When there is no instance or the ad is not valid, the call just logs and returns; the
        // listener gets no callback in these cases.
        if (currentInterstitial == null) {
            Log.w(TAG, "showInterstitial: no interstitial instance");
            return;
        }
        try {
            // 检查广告是否有效
            if (!currentInterstitial.isAdValid()) {
                Log.w(TAG, "showInterstitial: ad not valid");
                return;
            }
            currentInterstitial.show();
        } catch (Exception e) {
            Log.e(TAG, "Show interstitial exception", e);
        }
    }

    @Override
    public boolean isInterstitialReady() {
        try {
            // Readiness requires both a stored instance and the SDK's own validity check; any
            // exception from that check counts as not ready.
            return currentInterstitial != null && currentInterstitial.isAdValid();
        } catch (Exception e) {
            Log.e(TAG, "isInterstitialReady exception", e);
            return false;
        }
    }

    @Override
    public void loadSplash(Activity activity, String adUnitId, ViewGroup container, SplashAdListener listener, IAdProvider.SplashAdConfig config) {
        Log.d(TAG, "loadSplash called, adUnitId=[" + adUnitId + "], container=" + (container != null ? "ok" : "null") + ", activity=" + (activity != null ? activity.getClass().getSimpleName() : "null"));
        if (!isInitialized) {
            Log.e(TAG, "UNAD China not initialized");
            if (listener != null) listener.onAdFailed(-1, "UNAD China not initialized");
            return;
        }
        if (container == null) {
            Log.e(TAG, "UNAD China splash requires non-null container");
            if (listener != null) listener.onAdFailed(-1, "Splash container is null");
            return;
        }
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            Log.e(TAG, "Splash adUnitId is null or empty");
            if (listener != null) listener.onAdFailed(-1, "Splash adUnitId is null or empty");
            return;
        }
        try {
            // 彻底清理旧的加载器实例
            if (currentSplashLoader != null) {
                Log.d(TAG, "Splash destroying previous loader");
                try {
                    currentSplashLoader.destroy();
                } catch (Exception ignored) {
                }
                currentSplashLoader = null;
            }

            // Logo and background start as 0 and the logo is always centered; only the background
            // can be changed, through config.
            int splashLogoResId = 0;
            boolean needCenterLogo = true;
            int splashBackgroundResId = 0;

            // A null config or a backgroundResId of zero or less keeps the background at 0, so
            // only positive resource ids are passed to the SDK.
            if (config != null) {
                if (config.backgroundResId > 0) {
                    splashBackgroundResId = config.backgroundResId;
                }
            }
            // 创建新实例
            Log.d(TAG, "Splash creating UNADSplashAdLoader and requesting, adUnitId=[" + adUnitId + "], placeholderResId=" + splashBackgroundResId);
            // The loader draws into the given container; logo, centering, the literal 0 and the
            // background are passed by position in this order.
            currentSplashLoader = new UNADSplashAdLoader(
                    activity, adUnitId, container, splashLogoResId, needCenterLogo, 0, splashBackgroundResId,
                    new UNADSplashAdLoader.UNADSplashADListener() {
                        @Override
                        public void onADTick(long millisUntilFinished) {
                            // 倒计时回调，不处理
                        }

                        // Dismissal ends the splash, so the loader is destroyed and the field
                        // nulled; a later loadSplash therefore finds no old loader to clean up.
                        @Override
                        public void onADDismissed() {
                            Log.d(TAG, "Splash onADDismissed");
                            if (listener != null) listener.onAdClosed();
                            destroyCurrentSplashLoader();
                        }

                        @Override
                        public void onADPresent() {
                            Log.d(TAG, "Splash onADPresent");
                            if (listener != null) listener.onAdPresent();
                        }

                        @Override
                        public void onADClicked() {
                            Log.d(TAG, "Splash onADClicked");
                            if (listener != null) listener.onAdClicked();
                        }

                        @Override
                        public void onADReceive(long expireMillis) {
                            Log.d(TAG, "Splash onADReceive");
                            if (listener != null) listener.onAdLoaded();
                            if (currentSplashLoader != null) {
                                currentSplashLoader.showAD();
                            }
                        }

                        // After an error the loader is released as well, so every splash request
                        // ends with the field cleared, whether by dismissal, by error or by an
                        // exception during setup.
                        @Override
                        public void onADError(UnadError unadError) {
                            int code = getErrorCode(unadError);
                            String msg = (unadError != null) ? unadError.getMessage() : "";
                            Log.e(TAG, "Splash onADError, adUnitId=[" + adUnitId + "], code=" + code + ", message=[" + msg + "]");
                            if (listener != null) listener.onAdFailed(code, msg != null ? msg : "Unknown error");
                            destroyCurrentSplashLoader();
                        }
                    });
            // 发起加载
            Log.d(TAG, "Splash loadAD() invoked, adUnitId=[" + adUnitId + "]");
            currentSplashLoader.loadAD();
        } catch (Exception e) {
            Log.e(TAG, "Load splash exception, adUnitId=[" + adUnitId + "]", e);
            if (listener != null) listener.onAdFailed(-1, e.getMessage());
            destroyCurrentSplashLoader();
        }
    }
    
    /**
     * Called from SDK callbacks and from the catch block alike; the null check makes repeated
     * calls harmless.
     */
    private void destroyCurrentSplashLoader() {
        if (currentSplashLoader != null) {
            try {
                currentSplashLoader.destroy();
            } catch (Exception e) {
                Log.e(TAG, "Destroy splash loader exception", e);
            }
            currentSplashLoader = null;
        }
    }
    
    @Override
    public void destroyBanner(ViewGroup container) {
        // The container argument is ignored; the one stored banner loader is destroyed whatever
        // container is passed.
        destroyCurrentBannerLoader();
    }

    @Override
    public void loadNativeAd(Activity activity, String adUnitId, ViewGroup container, final NativeAdListener listener) {
        Log.d(TAG, "loadNativeAd called, adUnitId=[" + adUnitId + "], container=" + (container != null ? "ok" : "null"));
        if (!isInitialized) {
            Log.e(TAG, "UNAD China not initialized");
            if (listener != null) listener.onAdFailed(-1, "UNAD China not initialized");
            return;
        }
        if (container == null) {
            Log.e(TAG, "Native ad container is null");
            if (listener != null) listener.onAdFailed(-1, "Native ad container is null");
            return;
        }
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            Log.e(TAG, "Native adUnitId is null or empty");
            if (listener != null) listener.onAdFailed(-1, "Native adUnitId is null or empty");
            return;
        }
        // The earlier feed view is removed from the container it was shown in. The saved
        // container reference is then overwritten.
        try {
            // 先清理旧的
            destroyNativeAd(currentFeedContainer != null ? currentFeedContainer : container);
            
            // 保存容器引用
            currentFeedContainer = container;
            
            // 创建新实例
            currentFeedAd = new UNADFeedAd(activity, adUnitId, new UNADFeedAd.UNADFeedAdListener() {
                // The received view is placed into the container saved for the latest load;
                // nothing happens here if that container was cleared in the meantime.
                @Override
                public void onADReceive(UNADFeedAdView feedAdView) {
                    Log.d(TAG, "Feed ad onADReceive");
                    // If the saved container was cleared by destroyNativeAd, or the SDK sends a
                    // null view, the ad is neither shown nor reported, and the listener gets no
                    // onAdLoaded.
                    if (currentFeedContainer != null && feedAdView != null) {
                        // 缓存当前Feed实例
                        currentFeedAdView = feedAdView;
                        // 将Feed广告View添加到容器（清空旧内容避免重叠）
                        currentFeedContainer.removeAllViews();
                        // removeAllViews just before this clears every child of the container, not
                        // only an earlier feed view, so the ad becomes the container's only
                        // content.
                        currentFeedContainer.addView(feedAdView);
                        // render is called only after the view is attached to the container, and
                        // the listener hears of success only after rendering.
                        feedAdView.render();
                        // 通知调用者加载成功
                        if (listener != null) listener.onAdLoaded();
                    }
                }

                @Override
                public void onADClicked(UNADFeedAdView feedAdView) {
                    if (listener != null) listener.onAdClicked();
                }

                @Override
                public void onADClosed(UNADFeedAdView feedAdView) {
                    if (listener != null) listener.onAdClosed();
                }

                // The present event is not forwarded; NativeAdListener has no present callback.
                @Override
                public void onADPresent(UNADFeedAdView feedAdView) {
                    // 展示回调，不处理
                }

                // An error only notifies the listener; the saved container and feed ad stay stored
                // until the next load or destroyNativeAd.
                @Override
                public void onADError(UnadError error) {
                    int code = getErrorCode(error);
                    String msg = "Unknown error";
                    if (error != null) {
                        msg = error.getMessage();
                    }
                    Log.e(TAG, "Feed ad onADError: code=" + code + ", msg=" + msg);
                    if (listener != null) listener.onAdFailed(code, msg != null ? msg : "Unknown error");
                }
            });
            // 发起加载
            currentFeedAd.loadAD();
            Log.d(TAG, "Feed ad loadAD() invoked, adUnitId=[" + adUnitId + "]");
        } catch (Exception e) {
            Log.e(TAG, "Load native/feed ad exception", e);
            if (listener != null) listener.onAdFailed(-1, e.getMessage());
            // Because currentFeedContainer was already set to this container, passing it here
            // clears the saved container as well as the feed ad.
            destroyNativeAd(container);
        }
    }

    @Override
    public void destroyNativeAd(ViewGroup container) {
        try {
            // The view is removed only from the container passed in; Android's removeView does
            // nothing when the view is not a child of that container.
            if (currentFeedAdView != null && container != null) {
                container.removeView(currentFeedAdView);
                currentFeedAdView = null;
            }
            // The feed ad object is only dereferenced here; no SDK release method is called on it.
            if (currentFeedAd != null) {
                // 释放引用
                currentFeedAd = null;
            }
            // Reference equality is used, so the saved container is forgotten only when the caller
            // passes that same container; for example, destroying with a different container
            // removes nothing from the saved one and keeps it.
            if (currentFeedContainer == container) {
                currentFeedContainer = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Destroy native ad exception", e);
        }
    }

    // 将错误码解析为 int，无法解析时返回 -1
    private static int getErrorCode(UnadError error) {
        // A null error gives -1, the same value used for every failure this class reports on its
        // own.
        if (error == null) return -1;
        try {
            // The code is read as Object so that both an Integer and a String can be handled: an
            // Integer is returned as is, anything else is parsed from its toString().
            Object code = error.getCode();
            if (code instanceof Integer) return (Integer) code;
            // Integer.parseInt does not trim, so "404" gives 404 but " 404" throws and falls
            // through to -1.
            if (code != null) return Integer.parseInt(code.toString());
        } catch (Exception ignored) {}
        return -1;
    }
    
    /**
     * Finds the current process by matching this process's pid against the running app processes
     * and returns that entry's name.
     */
    private static String getCurrentProcessName(Context context) {
        try {
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses is called again in the loop, so the check only guards against
            // a null list at this moment.
            if (mActivityManager != null && mActivityManager.getRunningAppProcesses() != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception ignored) {}
        // Reached when no entry matches the pid or the lookup throws; initialize treats this null
        // as being in the main process.
        return null;
    }
}
