/*
 * Decides whether to show an interstitial when the app returns to the foreground, using state held
 * by the singleton. onAppBackground stamps the time, and onAppForeground measures the gap, showing
 * an already-loaded ad only after at least five minutes. preloadInterstitial asks AdManager to
 * load an ad. The activity last passed to either method is kept so the load listener can start the
 * next preload after an ad closes. Nothing here initializes AdManager, and every path that touches
 * ads returns early until it has been initialized elsewhere.
 */
package xfkj.fitpro.utils.adv;

import android.app.Activity;
import android.util.Log;

import com.fenrozo.android.adlib.core.AdManager;
import com.fenrozo.android.adlib.listener.InterstitialAdListener;

/**
 * 热启动插屏广告管理：
 * - App 进入后台时记录时间
 * - App 前台回来时，如果距上次后台超过 5 分钟，尝试展示插屏
 * - 插屏关闭后自动预加载下一条（在 onAdClosed 中）
 * <p>
 * App 启动时可通过 preloadInterstitial 预加载，下次满足条件时直接展示。
 */
public class HotStartInterstitialManager {

    private static final String TAG = "HotStartInterstitial";

    /** 距离退到后台至少 5 分钟，再回来时才考虑展示插屏 */
    private static final long INTERVAL_MS = 5 * 60 * 1000L;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile HotStartInterstitialManager instance;

    /** 最近一次进入后台的时间戳（毫秒） */
    private long lastBackgroundTimeMs = 0L;

    /** 最近一次用于预加载/展示插屏的 Activity（用于关闭后再次预加载） */
    private Activity lastActivityForPreload;

    public static HotStartInterstitialManager getInstance() {
        if (instance == null) {
            synchronized (HotStartInterstitialManager.class) {
                if (instance == null) {
                    instance = new HotStartInterstitialManager();
                }
            }
        }
        return instance;
    }

    private HotStartInterstitialManager() {
    }

    /** App 完全进入后台时调用，记录后台时间 */
    public void onAppBackground() {
        lastBackgroundTimeMs = System.currentTimeMillis();
        Log.d(TAG, "onAppBackground, lastBackgroundTimeMs=" + lastBackgroundTimeMs);
    }

    /**
     * App 回到前台时调用：如果距离上次后台已经超过 5 分钟，且此时已有可用插屏，则展示插屏。
     */
    public void onAppForeground(Activity curActivity) {
        if (curActivity == null) {
            return;
        }
        // The activity is recorded before the interval check, so even a skipped show updates which
        // activity the post-close preload will use.
        this.lastActivityForPreload = curActivity;
        long now = System.currentTimeMillis();
        long lastBg = lastBackgroundTimeMs;
        // With no recorded background time, elapsed becomes Long.MAX_VALUE and the first
        // foreground counts as past the interval. For example, going to the background at
        // 1,000,000 ms and returning at 1,200,000 ms gives 200,000 ms, which is under 300,000, so
        // no ad is shown.
        long elapsed = lastBg > 0 ? (now - lastBg) : Long.MAX_VALUE;
        if (elapsed < INTERVAL_MS) {
            Log.d(TAG, "onAppForeground: elapsed " + (elapsed / 1000) + "s < 5min, skip interstitial");
            return;
        }
        AdManager adManager = AdManager.getInstance();
        if (!adManager.isInitialized()) {
            Log.d(TAG, "onAppForeground: AdManager not initialized, skip");
            return;
        }
        // Only an already-loaded ad is shown, and nothing is loaded here, so a not-ready result
        // relies on an earlier preload.
        if (adManager.isInterstitialReady()) {
            Log.d(TAG, "onAppForeground: show interstitial");
            adManager.showInterstitial(curActivity);
        } else {
            Log.d(TAG, "onAppForeground: interstitial not ready");
        }
    }

    /**
     * 预加载插屏（冷启动时可调用一次）。插屏关闭后会在内部自动再次预加载。
     *
     * @param activity 当前 Activity
     */
    public void preloadInterstitial(Activity activity) {
        if (activity == null) {
            Log.w(TAG, "preloadInterstitial: activity is null");
            return;
        }
        AdManager adManager = AdManager.getInstance();
        if (!adManager.isInitialized()) {
            Log.d(TAG, "preloadInterstitial: AdManager not initialized");
            return;
        }
        // The activity is stored only after the init check passes, so a call made while
        // uninitialized leaves the previous activity in place.
        this.lastActivityForPreload = activity;
        adManager.loadInterstitial(activity, new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "preloadInterstitial: onAdLoaded");
            }

            @Override
            public void onAdFailed(int code, String message) {
                Log.e(TAG, "preloadInterstitial: onAdFailed " + code + " " + message);
            }

            @Override
            public void onAdPresent() {
                Log.d(TAG, "preloadInterstitial: onAdPresent");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "preloadInterstitial: onAdClosed, preload next");
                // The field is read at close time, not the captured parameter, so the most
                // recently recorded activity is used. A finishing or destroyed activity is skipped
                // and no load is started.
                Activity a = lastActivityForPreload;
                if (a != null && !a.isFinishing() && !a.isDestroyed()) {
                    // Each close triggers one new load, which chains loads for as long as a live
                    // activity is recorded.
                    preloadInterstitial(a);
                } else {
                    Log.d(TAG, "preloadInterstitial: no valid activity for next preload");
                }
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "preloadInterstitial: onAdClicked");
            }
        });
    }
}
