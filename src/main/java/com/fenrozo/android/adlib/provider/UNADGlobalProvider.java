/*
 * Adapts the UNAD ad classes to the shared provider interface and to WebView ad registration.
 * Initialization runs only in the app's main process and sets a flag that every load method and
 * the WebView registration check first. Banner, interstitial and feed ads each keep one current
 * instance in fields; the next load or the matching destroy method tears it down before anything
 * new is created. Each load wraps the library listener so its events reach the caller's listener,
 * with library errors turned into an int code and message and local failures reported as code -1.
 */
package com.fenrozo.android.adlib.provider;

import android.app.Activity;
import android.app.ActivityManager;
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
import com.fenrozo.android.adlib.webview.WebViewAdRegistrar;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.UNADBannerView;
import com.renrotor.sdk.UNADFeedAd;
import com.renrotor.sdk.UNADFeedAdView;
import com.renrotor.sdk.UNADInterstitial;
import com.renrotor.sdk.UNADSplash;
import com.renrotor.sdk.UNADWebViewAds;
import com.renrotor.sdk.dto.AdError;

/**
 * One instance serves both roles, so its single initialization flag gates ad loading and WebView
 * registration alike.
 */
public class UNADGlobalProvider implements IAdProvider, WebViewAdRegistrar {
    private static final String TAG = "UNADGlobalProvider";

    /**
     * Becomes true only inside the asynchronous init success callback, so it stays false between
     * calling initialize and that callback firing.
     */
    protected boolean isInitialized = false;

    /**
     * Banner view currently added to a container; loadBanner replaces it and destroyBanner clears
     * it.
     */
    private UNADBannerView currentBannerView;
    /**
     * The interstitial callbacks read this field, not the method parameter, so after a new
     * loadInterstitial any events still delivered by an older instance go to the newest listener.
     */
    private InterstitialAdListener interstitialListener;
    private UNADInterstitial currentInterstitial;
    /**
     * Feed ad loader; its view is stored separately below only once a load succeeds.
     */
    private UNADFeedAd currentFeedAd;
    private UNADFeedAdView currentFeedAdView;
    /**
     * Container the feed view is placed into; remembered so the load callback can add the view
     * later and destroyNativeAd can tell whether it is clearing the same container.
     */
    private ViewGroup currentFeedContainer;

    @Override
    public AdProviderType getProviderType() {
        return AdProviderType.UNAD_GLOBAL;
    }

    /**
     * Does nothing but log a warning until initialization has succeeded; a registration exception
     * is logged and not passed on, so the caller gets no result either way.
     */
    @Override
    public void registerAndOptimizeClicks(android.app.Activity activity, WebView wv) {
        if (!isInitialized) {
            Log.w(TAG, "UNAD not initialized, skip WebView ad registration");
            return;
        }
        try {
            UNADWebViewAds.register(wv);
        } catch (Exception e) {
            Log.e(TAG, "WebView ad registration failed", e);
        }
    }

    @Override
    public void initialize(Context context, String appId, final AdInitCallback callback) {
        // A repeat call after success reports success at once without touching the library again.
        if (isInitialized) { if (callback != null) callback.onSuccess(); return; }
        try {
            // A null name (no service, no list or no matching pid) lets initialization go ahead.
            // The compare ignores case, so with package "com.app" a process named "com.app:remote"
            // fails here with onError(-1, "Not in main process").
            String processName = getCurrentProcessName(context);
            if (processName != null && !processName.equalsIgnoreCase(context.getPackageName())) {
                Log.w(TAG, "Not in main process, skip initialization");
                if (callback != null) callback.onError(-1, "Not in main process");
                return;
            }
            // From API 28 a WebView data directory cannot be shared between processes, so a suffix
            // named after the process is set only when the process name differs exactly from the
            // package name.
            if (Build.VERSION.SDK_INT >= 28) {
                String procName = getCurrentProcessName(context);
                String packageName = context.getPackageName();
                if (procName != null && packageName != null && !packageName.equals(procName)) WebView.setDataDirectorySuffix(procName);
            }
            // The flag is set before the caller's onSuccess runs, so ads can be loaded from inside
            // that callback.
            com.renrotor.sdk.UNAD.initialize(appId, context, new com.renrotor.sdk.UNAD.InitCallback() {
                @Override public void onSuccess() {
                    Log.d(TAG, "UNAD initialization success");
                    isInitialized = true;
                    if (callback != null) callback.onSuccess();
                }
                // The flag stays false on error, so a later initialize call tries the library
                // again instead of returning success early.
                @Override public void onError(AdError error) {
                    String errorMsg = error != null ? error.getMessage() : "Unknown error";
                    int errorCode = getErrorCode(error);
                    Log.e(TAG, "UNAD initialization error: " + errorMsg);
                    if (callback != null) callback.onError(errorCode, errorMsg);
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown synchronously while starting initialization, reported with
            // code -1 and the exception message.
            Log.e(TAG, "UNAD initialization exception", e);
            if (callback != null) callback.onError(-1, e.getMessage());
        }
    }

    /**
     * Builds a new banner view on every call; the container must be non-null, otherwise the
     * exception is caught and reported as onAdFailed(-1, ...).
     */
    @Override
    public void loadBanner(Activity activity, String adUnitId, ViewGroup container, final BannerAdListener listener) {
        if (!isInitialized) {
            Log.e(TAG, "UNAD not initialized");
            if (listener != null) listener.onAdFailed(-1, "UNAD not initialized");
            return;
        }
        try {
            // The previous banner is destroyed and then removed from the container passed now;
            // removing a view that is not a child of that container has no effect.
            if (currentBannerView != null) { currentBannerView.destroy(); container.removeView(currentBannerView); }
            currentBannerView = new UNADBannerView(activity);
            currentBannerView.setAdUnitId(adUnitId);
            // The view is attached before loading, so the banner shows in place as soon as the
            // library fills it.
            container.addView(currentBannerView);
            // Library open and close map to onAdPresent and onAdClosed; a null library error is
            // reported as code -1 and "Unknown error".
            currentBannerView.setAdViewListener(new UNADBannerView.AdViewListener() {
                @Override public void onAdLoaded(UNADBannerView adView) {
                    Log.d(TAG, "Banner onAdLoaded");
                    if (listener != null) listener.onAdLoaded();
                }
                @Override public void onAdFailed(UNADBannerView adView, AdError error) {
                    Log.e(TAG, "Banner onADError: " + (error != null ? error.getMessage() : ""));
                    if (listener != null) listener.onAdFailed(getErrorCode(error), error != null ? error.getMessage() : "Unknown error");
                }
                @Override public void onAdOpen(UNADBannerView adView) {
                    if (listener != null) listener.onAdPresent();
                }
                @Override public void onAdClose(UNADBannerView adView) {
                    if (listener != null) listener.onAdClosed();
                }
                @Override public void onAdClicked(UNADBannerView adView) {
                    if (listener != null) listener.onAdClicked();
                }
            });
            // Loading starts only after the listener is set, so no early event is lost.
            currentBannerView.loadAd();
        } catch (Exception e) {
            Log.e(TAG, "Load banner exception", e);
            if (listener != null) listener.onAdFailed(-1, e.getMessage());
        }
    }

    @Override
    public void loadInterstitial(final Activity activity, String adUnitId, final InterstitialAdListener listener) {
        if (!isInitialized) {
            Log.e(TAG, "UNAD not initialized");
            if (listener != null) listener.onAdFailed(-1, "UNAD not initialized");
            return;
        }
        // A blank id such as "   " fails here after trim, before any library object is created.
        if (activity == null || adUnitId == null || adUnitId.trim().isEmpty()) {
            Log.e(TAG, "loadInterstitial: activity or adUnitId is null or empty");
            if (listener != null) listener.onAdFailed(-1, "activity or adUnitId is null or empty");
            return;
        }
        try {
            if (currentInterstitial != null) {
                // The old instance is destroyed in its own try so a failing destroy is only logged
                // and the new load still proceeds.
                try { currentInterstitial.destroy(); } catch (Exception ex) { Log.w(TAG, "Destroy previous interstitial exception", ex); }
                currentInterstitial = null;
            }
            // The listener is stored before the new instance exists, so every callback of this
            // load finds it.
            interstitialListener = listener;
            currentInterstitial = new UNADInterstitial(activity);
            currentInterstitial.setAdUnitId(adUnitId);
            currentInterstitial.setAdViewListener(new UNADInterstitial.AdViewListener() {
                @Override public void onAdLoaded() {
                    Log.d(TAG, "Interstitial onAdLoaded");
                    if (interstitialListener != null) interstitialListener.onAdLoaded();
                }
                @Override public void onAdFailed(AdError error) {
                    int code = getErrorCode(error);
                    String msg = error != null ? error.getMessage() : "Unknown error";
                    Log.e(TAG, "Interstitial onAdFailed: " + msg);
                    if (interstitialListener != null) interstitialListener.onAdFailed(code, msg);
                }
                @Override public void onAdClose() {
                    Log.d(TAG, "Interstitial onAdClose");
                    if (interstitialListener != null) interstitialListener.onAdClosed();
                }
                // Both expanded and open report onAdPresent to the caller.
                public void onAdExpanded() {
                    Log.d(TAG, "Interstitial onAdExpanded");
                    if (interstitialListener != null) interstitialListener.onAdPresent();
                }
                @Override public void onAdOpen() {
                    Log.d(TAG, "Interstitial onAdOpen");
                    if (interstitialListener != null) interstitialListener.onAdPresent();
                }
                @Override public void onAdClicked() {
                    if (interstitialListener != null) interstitialListener.onAdClicked();
                }
            });
            currentInterstitial.loadAd();
            Log.d(TAG, "Interstitial loadAd() invoked, adUnitId=[" + adUnitId + "]");
        } catch (Exception e) {
            Log.e(TAG, "Load interstitial exception", e);
            // Clearing the field on failure makes isInterstitialReady return false and
            // showInterstitial do nothing until the next successful load.
            currentInterstitial = null;
            if (listener != null) listener.onAdFailed(-1, e.getMessage());
        }
    }

    @Override
    public void showInterstitial(Activity activity) {
        if (currentInterstitial == null) {
            Log.w(TAG, "showInterstitial: no interstitial instance");
            return;
        }
        try {
            if (currentInterstitial.isLoaded()) {
                Activity ctx = activity != null ? activity : null;
                if (ctx == null) {
                    Log.w(TAG, "showInterstitial: activity is null");
                    return;
                }
                currentInterstitial.show(ctx);
            } else {
                Log.w(TAG, "showInterstitial: ad not loaded");
            }
        } catch (Exception e) {
            Log.e(TAG, "Show interstitial exception", e);
        }
    }

    @Override
    public boolean isInterstitialReady() {
        try {
            // Any exception from the library's isLoaded counts as not ready.
            return currentInterstitial != null && currentInterstitial.isLoaded();
        } catch (Exception e) {
            Log.e(TAG, "isInterstitialReady exception", e);
            return false;
        }
    }

    @Override
    public void loadSplash(Activity activity, String adUnitId, ViewGroup container,
                           final SplashAdListener listener,
                           SplashAdConfig config) {
        if (!isInitialized) {
            Log.e(TAG, "UNAD not initialized");
            if (listener != null) listener.onAdFailed(-1, "UNAD not initialized");
            return;
        }
        try {
            // A null activity throws here; the catch below turns it into onAdFailed(-1, ...).
            UNADSplash unadSplash = new UNADSplash(activity.getApplication());
            unadSplash.setSkipButtonType(UNADSplash.SKIPTYPE.CLICK);
            unadSplash.setAdUnitId(adUnitId);

            // Apply splash ad config
            if (config != null) {
                // Only positive numbers and a non-null app name are applied; a value such as
                // durationSeconds 0 leaves the library's own default duration in place.
                if (config.backgroundResId > 0) unadSplash.setBackgroundPicture(config.backgroundResId);
                if (config.logoResId > 0) unadSplash.setLogoPicture(config.logoResId);
                if (config.durationSeconds > 0) unadSplash.setDurationTime(config.durationSeconds);
                if (config.intervalSeconds > 0) unadSplash.setIntervals(config.intervalSeconds);
                if (config.timeoutSeconds > 0) unadSplash.setTimeoutTime(config.timeoutSeconds);
                if (config.appName != null) unadSplash.setAppName(config.appName);
            }

            unadSplash.setAdViewListener(new UNADSplash.AdViewListener() {
                @Override public void onAdLoaded() {
                    Log.d(TAG, "Splash onAdLoaded");
                    if (listener != null) listener.onAdLoaded();
                }
                @Override public void onAdFailed(AdError error) {
                    Log.e(TAG, "Splash onAdFailed: " + (error != null ? error.getMessage() : ""));
                    if (listener != null) listener.onAdFailed(getErrorCode(error), error != null ? error.getMessage() : "Unknown error");
                }
                @Override public void onAdClose() {
                    if (listener != null) listener.onAdClosed();
                }
                @Override public void onAdOpen() {
                    if (listener != null) listener.onAdPresent();
                }
                @Override public void onAdClicked() {
                    if (listener != null) listener.onAdClicked();
                }
            });
            // Called last so the skip button, id, config and listener are all set before loading.
            unadSplash.loadAd(activity);
        } catch (Exception e) {
            Log.e(TAG, "Load splash exception", e);
            if (listener != null) listener.onAdFailed(-1, e.getMessage());
        }
    }


    @Override
    public void destroyBanner(ViewGroup container) {
        if (currentBannerView != null) {
            try { container.removeView(currentBannerView); currentBannerView.destroy(); currentBannerView = null; }
            catch (Exception e) { Log.e(TAG, "Destroy banner exception", e); }
        }
    }

    @Override
    public void loadNativeAd(final Activity activity, String adUnitId, final ViewGroup container, final NativeAdListener listener) {
        // Each check below reports failure through onAdFailed with code -1 and returns before any
        // previous feed ad is cleared.
        Log.d(TAG, "loadNativeAd called, adUnitId=[" + adUnitId + "], container=" + (container != null ? "ok" : "null"));
        if (!isInitialized) {
            Log.e(TAG, "UNAD not initialized");
            if (listener != null) listener.onAdFailed(-1, "UNAD not initialized");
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
        try {
            // Clear previous
            destroyNativeAd(currentFeedContainer != null ? currentFeedContainer : container);

            // The cleanup above uses the previously remembered container when there is one, so an
            // old view is removed from where it was actually added; only then is the new container
            // remembered.
            currentFeedContainer = container;
            currentFeedAd = new UNADFeedAd(activity, adUnitId, new UNADFeedAd.AdViewListener() {

                @Override
                public void onAdLoaded(UNADFeedAdView adView) {
                    Log.d(TAG, "Feed ad onAdLoaded");
                    // If destroyNativeAd cleared the container before the load finished, the
                    // loaded view is neither shown nor reported. Otherwise every existing child of
                    // the container is removed first, so the container should hold only the ad.
                    if (currentFeedContainer != null && adView != null) {
                        currentFeedAdView = adView;
                        currentFeedContainer.removeAllViews();
                        currentFeedContainer.addView(adView);
                        // Rendering happens after the view is attached to the container.
                        adView.render();
                        if (listener != null) listener.onAdLoaded();
                    }
                }

                @Override
                public void onAdFailed(AdError error) {
                    int code = getErrorCode(error);
                    String errorMsg = error != null ? error.getMessage() : "Unknown error";
                    Log.e(TAG, "Feed ad onAdFailed: code=" + code + ", msg=" + errorMsg);
                    // The message is checked again because the library error may carry a null
                    // message.
                    if (listener != null) listener.onAdFailed(code, errorMsg != null ? errorMsg : "Unknown error");
                }

                @Override
                public void onAdClicked(UNADFeedAdView adView) {
                    if (listener != null) listener.onAdClicked();
                }

                @Override
                public void onAdClose(UNADFeedAdView adView) {
                    if (listener != null) listener.onAdClosed();
                }

                // The open event is deliberately not forwarded, so native ads never report
                // onAdPresent.
                @Override
                public void onAdOpen(UNADFeedAdView adView) {
                }
            });

            currentFeedAd.loadAd();
            Log.d(TAG, "Feed ad loadAd() invoked, adUnitId=[" + adUnitId + "]");

        } catch (Exception e) {
            Log.e(TAG, "Load native/feed ad exception", e);
            if (listener != null) listener.onAdFailed(-1, e.getMessage());
            // The new container is already remembered at this point, so this cleanup also clears
            // the container field.
            destroyNativeAd(container);
        }
    }

    @Override
    public void destroyNativeAd(ViewGroup container) {
        try {
            if (currentFeedAdView != null && container != null) {
                container.removeView(currentFeedAdView);
                try { currentFeedAdView.destroy(); } catch (Exception e) { Log.e(TAG, "Feed ad view destroy exception", e); }
                currentFeedAdView = null;
            }

            if (currentFeedAd != null) {
                try { currentFeedAd.release(); } catch (Exception e) { Log.e(TAG, "Feed ad release exception", e); }
                currentFeedAd = null;
            }

            // Reference comparison: the remembered container is cleared only when this exact
            // container object is passed.
            if (currentFeedContainer == container) {
                currentFeedContainer = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Destroy native ad exception", e);
        }
    }

    /**
     * Finds this process's name by matching its pid in the running process list; returns null when
     * the service or list is missing, no entry matches, or any exception occurs.
     */
    private static String getCurrentProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) return null;
            java.util.List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
            if (infos == null) return null;
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) return info.processName;
            }
        } catch (Exception ignore) {}
        return null;
    }

    /**
     * Accepts an Integer or numeric String code: "1002" gives 1002, while "abc" fails to parse and
     * gives -1, as do a null error and any other code type.
     */
    private static int getErrorCode(AdError error) {
        if (error == null) return -1;
        try {
            Object code = error.getCode();
            if (code instanceof Integer) return (Integer) code;
            if (code instanceof String) return Integer.parseInt((String) code);
        } catch (Exception ignore) {}
        return -1;
    }

    @Override
    public boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public boolean isReadyToRegister() {
        return isInitialized;
    }
}
