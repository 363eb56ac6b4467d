/*
 * Loads one banner ad for a configured unit and shows it in the caller's container, trying ad
 * networks in turn until one fills. load() checks the activity, container and unit id, and waits
 * for SDK init if it is not done. loadFromConfig then picks the unit's config entry, applies the
 * frequency limit and chooses a starting source. loadCurrentSource dispatches to the Tencent,
 * ByteDance or Taku loader, and each network's failure goes through onSourceError, which either
 * moves on through pendingSources or reports the error. adLoaded, currentSource and pendingSources
 * are shared by these callbacks, and destroy() releases earlier views at the start of load() and
 * of the Tencent and Taku loads.
 */
package com.renrotor.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.renrotor.sdk.core.adn.CsjInit;
import com.renrotor.sdk.core.adn.TakuInit;
import com.renrotor.sdk.core.adn.taku.ATAdSourceStatusListenerImpl;
import com.renrotor.sdk.core.adn.taku.ATBannerExListenerImpl;
import com.renrotor.sdk.core.adn.taku.AdRevenueListenerImpl;
import com.renrotor.sdk.core.adn.taku.view.TakuNativeAdRender;
import com.renrotor.sdk.core.manager.AdFrequencyLimiter;
import com.renrotor.sdk.dto.AdInfo;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.SourceVO;
import com.renrotor.sdk.dto.UnadError;
import com.renrotor.sdk.listener.UNADDownloadConfirmCallBack;
import com.renrotor.sdk.listener.UNADDownloadConfirmListener;
import com.renrotor.sdk.utils.DisplayUtils;
import com.renrotor.sdk.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UNADBannerAdLoader extends AdBase {

    private Activity activity;
    private ViewGroup container;
    private String adUnitId;
    private String adCodeId;
    private UNADBannerADListener adListener;
    /**
     * Held per instance, so each loader owns its own Tencent banner. Calling destroy() or
     * loadTencentAd() releases only this instance's view.
     */
    private UnifiedBannerView tencentBannerView;
    private ATBannerView takuBannerView;
    private TTNativeExpressAd ttExpressAd;
    /**
     * Banner width in pixels; 0 means sizes are derived from the display, and every computed
     * height is width / 6.4, rounded.
     */
    private int adWidth = 0;
    /**
     * Tencent refresh interval in seconds, also used as the ByteDance slide interval; 0 makes
     * ByteDance fall back to 30 seconds.
     */
    private int refreshSeconds = 30;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the loader, and that thread must have one.
     */
    private Handler handler = new Handler();
    private TTAdNative ttAdNative;
    private SourceVO currentSource;
    private AdItem adItem;
    /**
     * Set when any network delivers an ad; the ByteDance and Tencent failure callbacks and the
     * unknown-source branch check it and then do nothing.
     */
    private boolean adLoaded = false;
    /**
     * Copied from the unit config; when false, reportError still notifies the listener but skips
     * the upload.
     */
    private boolean logEnabled = true;
    /**
     * Key of the most recent error; an immediate repeat of the same key is not uploaded again.
     */
    private String lastErrorKey = "";

    /**
     * Fallback SourceVO entries still to try after currentSource, replaced by
     * SourceSelector.getFallbackSources on each config load and consumed from the front by
     * advanceToNextSource.
     */
    private ArrayList pendingSources = new ArrayList();
    private UNADDownloadConfirmListener downloadConfirmListener;

    /**
     * Public teardown, also run at the start of load(), loadTakuAd and loadTencentAd: cancels a
     * queued init retry, empties the container and releases whichever network ad objects exist,
     * nulling each so a second call skips them.
     */
    public void destroy() {
        handler.removeCallbacks(initRetryTask);
        if (container != null) {
            container.removeAllViews();
        }
        if (tencentBannerView != null) {
            tencentBannerView.destroy();
            tencentBannerView = null;
        }
        if (takuBannerView != null) {
            takuBannerView.destroy();
            takuBannerView = null;
        }
        if (ttExpressAd != null) {
            ttExpressAd.destroy();
            ttExpressAd = null;
        }
    }

    /**
     * Takes the width in pixels and stores it unconverted, as setAdWidthInPixel does.
     */
    @Deprecated
    public UNADBannerAdLoader(Activity activity, String adUnitId, ViewGroup container, UNADBannerADListener adListener, int adWidth) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.container = container;
        this.adListener = adListener;
        this.adWidth = adWidth;
    }

    /**
     * Leaves adWidth at 0, so sizes come from the display.
     */
    public UNADBannerAdLoader(Activity activity, String adUnitId, ViewGroup container, UNADBannerADListener adListener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.container = container;
        this.adListener = adListener;
    }

    /**
     * Returns with no callback at all when the activity is null or finishing; a missing container
     * or unit id is reported as A006 or A001.
     */
    public void load() {
        if(activity==null||activity.isFinishing()){
            return;
        }
        // Runs before validation, so even a reload that fails its checks clears the old banner.
        destroy();

        if (container == null) {
            reportError("unadsdk", new UnadError("A006",activity.getString( R.string.A006)));
            return;
        }


        if (adUnitId == null) {
            reportError("unadsdk", new UnadError("A001", activity.getString( R.string.A001)));
            return;
        }

        onLoadStart();

        // Before init finishes, the load is deferred to initRetryTask instead of failing; removing
        // first keeps only one retry queued.
        if (!UNAD.isInitSuccess()) {
            handler.removeCallbacks(initRetryTask);
            handler.postDelayed(initRetryTask, 500);
            return;
        }
        // Reset so that failures of this load are not ignored because of an ad from an earlier
        // load.
        adLoaded = false;
        loadFromConfig();
    }

    // Polls every 500 ms until the SDK has finished initializing, then loads once.
    private Runnable initRetryTask = new Runnable() {
        // On success it runs loadFromConfig once, printing any exception, then removes queued
        // copies and clears the field so the task does not run again.
        public void run() {
            if (!UNAD.isInitSuccess()) {
                handler.postDelayed(this, 500);
            } else {
                try {
                    loadFromConfig();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(initRetryTask);
                initRetryTask = null;
            }
        }
    };

    
    /**
     * Same as setAdWidthInPixel.
     */
    @Deprecated
    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    
    /**
     * Stores the pixel value DisplayUtils.dpToPx returns; widths are read when a network view is
     * built, so this must be called before load(), and the ByteDance request does not use it.
     */
    public void setAdWidthInDp(int adWidth) {
        this.adWidth = DisplayUtils.dpToPx(activity, adWidth);
    }

    
    public void setAdWidthInPixel(int adWidth) {
        this.adWidth = adWidth;
    }

    
    public void setDownloadConfirmListener(UNADDownloadConfirmListener downloadConfirmListener) {
        this.downloadConfirmListener = downloadConfirmListener;
    }

    
    /**
     * Takes effect only once a Tencent view exists: 0 or a value from 30 to 120 seconds is stored
     * and applied to it, anything else is ignored. For example 45 is applied, 20 and 150 are
     * dropped, and any call before a Tencent load changes nothing.
     */
    public void setRefreshTime(int refreshTime) {
        if (tencentBannerView != null) {
            if (refreshTime == 0) {
                this.refreshSeconds = refreshTime;
                tencentBannerView.setRefresh(refreshTime);
                return;
            }
            if (refreshTime >= 30 && refreshTime <= 120) {
                this.refreshSeconds = refreshTime;
                tencentBannerView.setRefresh(refreshTime);
            }
        }
    }

    /**
     * App callbacks; onADError gets validation errors directly, while network load failures reach
     * it through onSourceError only once no fallback source remains.
     */
    public interface UNADBannerADListener {
        
        void onADReceive();
        
        void onADError(UnadError error);
        
        void onADClicked();
        
        void onADClosed();
        
        void onADPresent();
    }

    /**
     * Proceeds only when the cached config has status "0" and at least one unit; otherwise it
     * reports A002.
     */
    private void loadFromConfig() {
        AdInfo adInfo = AdConfigHolder.adInfo;
        if (adInfo != null && adInfo.getAdUnits() != null && adInfo.getAdUnits().size() > 0
                && "0".equals(adInfo.getStatus())) {
            // The last Banner entry with a matching unit id wins.
            for (AdItem item : adInfo.getAdUnits()) {
                if ("Banner".equals(item.getType()) && adUnitId.equals(item.getAdUnitId())) {
                    adItem = item;
                }
            }
            if (adItem == null) {
                reportError("unadsdk", new UnadError("A003",activity.getString( R.string.A003)));
                return;
            }
            if (!adItem.isEnable()) {
                reportError("unadsdk", new UnadError("A004",activity.getString( R.string.A004)));
                return;
            }
            if (adItem.getAdSource() == null || adItem.getAdSource().isEmpty()) {
                reportError("unadsdk", new UnadError("A003",activity.getString( R.string.A003)));
                return;
            }
            // Each source records its position, which advanceToNextSource compares to find the
            // current source among the fallbacks.
            for (int i = 0; i < adItem.getAdSource().size(); i++) {
                ((SourceVO) adItem.getAdSource().get(i)).setIndex(i);
            }
            // If reading the flag fails, the previous value is kept, true by default.
            try {
                logEnabled = adItem.isOpenLogs();
            } catch (Exception e) {
            }
            if(activity==null){
                reportError("unadsdk", new UnadError("A001",  "context is null"));
                return;
            }
            // The limit is checked before the call is recorded, so a refused load does not count
            // against it.
            if (!AdFrequencyLimiter.getInstance(activity).canCall(adItem.getAdUnitId(), adItem.getIntervalInt(), adItem.getLimit())) {
                reportError("unadsdk", new UnadError("A008", activity.getString( R.string.A008)));
                return;
            }
            AdFrequencyLimiter.getInstance(activity).recordCall(adItem.getAdUnitId());

            PrefsHelper prefsHelper = new PrefsHelper(activity);
            // The stored position, "0" on first run, picks the starting source; shouldResetIndex
            // may send it back to 0.
            int targetIndex = Integer.parseInt(prefsHelper.getString("bannerad_index", "0"));
            if (SourceSelector.shouldResetIndex(adItem, targetIndex)) {
                targetIndex = 0;
            }
            currentSource = SourceSelector.selectSource(adItem, targetIndex, activity);
            if (currentSource == null) {
                reportError("unadsdk", new UnadError("A003",activity.getString( R.string.A003)));
                return;
            }

            pendingSources = SourceSelector.getFallbackSources(adItem, currentSource);

            loadCurrentSource();
            // The saved index advances by one on every load whatever the outcome: a stored "2"
            // selects with 2 and saves "3", so the next load starts one position later unless it
            // is reset.
            int nextIndex = targetIndex + 1;
            saveSourceIndex(nextIndex + "");
        } else {
            reportError("unadsdk", new UnadError("A002",activity.getString( R.string.A002)));
        }
    }

    /**
     * Removes the current source from pendingSources if it is there, matching by index from the
     * end, then pops the head and loads it. Example: index 0 fails with pending [1, 2]; nothing
     * matches, index 1 becomes current and pending is [2].
     */
    private void advanceToNextSource() {
        for (int i = pendingSources.size() - 1; i >= 0; i--) {
            SourceVO source = (SourceVO) pendingSources.get(i);
            if (currentSource.getIndex() == source.getIndex()) {
                pendingSources.remove(i);
                break;
            }
        }
        if (pendingSources.size() > 0) {
            currentSource = (SourceVO) pendingSources.get(0);
            pendingSources.remove(0);
            loadCurrentSource();
        }
    }

    /**
     * Dispatches on the source name; an unknown name counts as a failed source and moves to the
     * next fallback, unless an ad has already loaded.
     */
    private void loadCurrentSource() {
        if ("tencent".equals(currentSource.getSource())) {
            loadTencentAd(currentSource.getId());
        } else if ("bytedance".equals(currentSource.getSource())) {
            loadBytedanceAdWhenReady(currentSource.getId());
        } else if ("taku".equals(currentSource.getSource())) {
            loadTakuAd(currentSource.getId());
        } else {
            if (adLoaded) {
                return;
            }
            if (container != null) {
                container.removeAllViews();
            }
            onSourceError("unadsdk", new UnadError("-1", "no ads"));
        }
    }

    /**
     * The listener hears every error, but the upload happens only when source#code#message differs
     * from the previous key. For example, two "unadsdk#A008#..." errors in a row upload once, and
     * the key is remembered even when logging is off.
     */
    private void reportError(String source, UnadError error) {
        if (adListener != null) {
            adListener.onADError(error);
        }
        String key = source + "#" + error.getCode() + "#" + error.getMessage();
        if (!key.equals(lastErrorKey)) {
            lastErrorKey = key;
            if (!logEnabled) {
                return;
            }
            AdEventReporter.getInstance().reportError(activity, adUnitId, key, "4");
        }
    }

    /**
     * While fallbacks remain, the error is dropped and the next source is tried, so only the last
     * failure reaches the listener.
     */
    private void onSourceError(String source, UnadError error) {

        if(pendingSources==null||pendingSources.isEmpty()){
            reportError(source, error);
        }else {
            advanceToNextSource();
        }
    }

    /**
     * Written under the same key that loadFromConfig reads.
     */
    private void saveSourceIndex(String index) {
        if (activity == null) {
            return;
        }
        PrefsHelper prefsHelper = new PrefsHelper(activity);
        prefsHelper.putString("bannerad_index", index);
    }

    /**
     * Package-private so BannerLoadRunnable can call it after CSJ init. It creates the TTAdNative
     * once per loader and requests a single express banner at a fixed 320x50 accepted size; the
     * view reaches the container only in bindExpressAd's onRenderSuccess.
     */
    final void loadBytedanceAd(String codeId) {
        if (ttAdNative == null) {
            ttAdNative = UNAD.getTTAdManager().createAdNative(activity);
        }

        reportRequest(activity, adUnitId, "bytedance", "4");
        // Relies on the non-null container that load() has checked.
        container.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 50)
                .build();
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // An error that arrives after an ad has loaded is ignored, so it does not replace
                // the banner with a fallback.
                if (adLoaded) {
                    return;
                }
                if (container != null) {
                    container.removeAllViews();
                }
                onSourceError("unadsdk", new UnadError(i + "", s));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result is handled like a load error.
                if (list == null || list.size() == 0) {
                    if (!adLoaded) {
                        onSourceError("unadsdk", new UnadError("-1", "no ads"));
                    }
                    return;
                }
                // A result for a finishing or missing activity is dropped without any callback.
                if(activity==null||activity.isFinishing()){
                    return;
                }
                ttExpressAd = list.get(0);
                // A refresh of 0 still gives ByteDance a 30-second slide interval; otherwise
                // seconds become milliseconds, so 60 becomes 60000.
                if (refreshSeconds == 0) {
                    ttExpressAd.setSlideIntervalTime(30 * 1000);
                } else {
                    ttExpressAd.setSlideIntervalTime(refreshSeconds * 1000);
                }
                ttExpressAd.render();
                // onADReceive fires here, before the rendered view is added in onRenderSuccess.
                if (adListener != null) {
                    adListener.onADReceive();
                }
                reportLoaded(activity, adUnitId, "bytedance", "4");
                adLoaded = true;
                bindExpressAd(ttExpressAd);
            }
        });
    }

    /**
     * If the SDK is not initialized or the activity is finishing, this is reported directly
     * without trying fallbacks, while a failed Taku init moves on to the next source.
     */
    private void loadTakuAd(final String codeId) {
        this.adCodeId = codeId;
        if (activity == null || activity.isFinishing() || !UNAD.isInitSuccess()) {
            reportError("unadsdk", new UnadError("-1", "ad is not init"));
            return;
        }
        // Taku is initialized on first use with the application context.
        if (!TakuInit.isInitialized()&&!TakuInit.initTaku(activity.getApplication())) {
            onSourceError("taku", new UnadError("-1", "loadTakuAd init failed"));
            return;
        }
        // Releases any earlier network view and cancels a queued init retry before the new
        // ATBannerView is created.
        destroy();

        reportRequest(activity, adUnitId, "taku", "4");
        takuBannerView = new ATBannerView(activity);
        takuBannerView.setPlacementId(codeId);
        takuBannerView.setVisibility(View.VISIBLE);

        takuBannerView.setAdRevenueListener(new AdRevenueListenerImpl());
        takuBannerView.setBannerAdListener(new ATBannerExListenerImpl() {
            @Override
            public void onBannerLoaded() {
                super.onBannerLoaded();

                reportLoaded(activity, adUnitId, "taku", "4");
                adLoaded = true;
                if (adListener != null) {
                    adListener.onADReceive();
                }
            }

            @Override
            public void onBannerFailed(com.anythink.core.api.AdError adError) {
                super.onBannerFailed(adError);
                // Moves to the next fallback, or reports when none remain, passing the Taku code
                // and description through.
                onSourceError("taku", new UnadError(adError.getCode(), adError.getDesc()));
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                super.onBannerAutoRefreshed(entity);

            }

            @Override
            public void onBannerAutoRefreshFail(com.anythink.core.api.AdError adError) {
                super.onBannerAutoRefreshFail(adError);

            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                super.onBannerShow(entity);
                reportExposure(activity, adUnitId, "taku", "4");
                if (adListener != null) {
                     adListener.onADPresent();
                }
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                super.onBannerClicked(entity);
                reportClick(activity, adUnitId, "taku", "4");
                if (adListener != null) {
                     adListener.onADClicked();
                }
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                super.onBannerClose(entity);
                // Removes only the Taku view from whatever parent holds it; the view itself is
                // released later by destroy().
                if (takuBannerView != null && takuBannerView.getParent() != null) {
                    ((ViewGroup) takuBannerView.getParent()).removeView(takuBannerView);
                }
                if (adListener != null) {
                     adListener.onADClosed();
                }
            }
        });
        takuBannerView.setAdSourceStatusListener(new ATAdSourceStatusListenerImpl());

        // If the sized params are rejected, the view is added with default params instead.
        if (container != null && takuBannerView != null) {
            try {
                container.addView(takuBannerView, createLayoutParams());
            }catch (Exception e){
                container.addView(takuBannerView);
            }
        }

        Map<String, Object> localExtra = new HashMap<>();
        // Taku gets explicit pixel sizes at a 6.4:1 ratio, using adWidth when set and the screen
        // width otherwise; 1080 gives a height of round(168.75) = 169.
        int adPixelWidth = adWidth;
        if (adPixelWidth > 0) {
            localExtra.put("key_width", adPixelWidth);
            localExtra.put("key_height", Math.round(((float) adPixelWidth) / 6.4F));
        } else {
            int width = DisplayUtils.getScreenWidth(activity);
            localExtra.put("key_width", width);
            localExtra.put("key_height", Math.round(((float) width) / 6.4F));
        }
        takuBannerView.setLocalExtra(localExtra);
        takuBannerView.setNativeAdCustomRender(new TakuNativeAdRender(activity));
        // Loading starts only after the view, listeners, size and renderer are all set.
        takuBannerView.loadAd();

    }

    /**
     * ByteDance needs its own SDK initialized. If it is not, init is started and the load is
     * deferred to a BannerLoadRunnable that the init callback posts to the UI thread; otherwise
     * the load runs now.
     */
    private void loadBytedanceAdWhenReady(final String codeId) {
        this.adCodeId = codeId;
        if (activity == null || activity.isFinishing() || !UNAD.isInitSuccess()) {
            reportError("unadsdk", new UnadError("-1", "ad is not init"));
            return;
        }
        if (!CsjInit.isInitialized()) {
            CsjInit.initCsj(activity, () -> activity.runOnUiThread(new BannerLoadRunnable(this, codeId)));
            return;
        }

        loadBytedanceAd(codeId);
    }

    /**
     * Sizes the Taku view. When adWidth is 0 the width is MATCH_PARENT and the height is the
     * display width / 6.4, or the display height / 6.4 when the activity requests landscape;
     * otherwise it is adWidth by adWidth / 6.4. A 1080-pixel-wide portrait display gives
     * MATCH_PARENT by 169.
     */
    private FrameLayout.LayoutParams createLayoutParams() {


        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        FrameLayout.LayoutParams layoutParams = null;
        if (adWidth == 0) {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.round((float) point.y / 6.4F));
            } else {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.round((float) point.x / 6.4F));
            }

        } else {
            layoutParams = new FrameLayout.LayoutParams(adWidth, Math.round((float) adWidth / 6.4F));
        }
        return layoutParams;
    }

    /**
     * Wires a loaded ByteDance ad to the app listener and to reporting: clicks notify the app
     * before reporting, while shows report before notifying.
     */
    private void bindExpressAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (adListener != null) {
                    adListener.onADClicked();
                }
                reportClick(activity, adUnitId, "bytedance", "4");
            }

            @Override
            public void onAdShow(View view, int type) {
                reportExposure(activity, adUnitId, "bytedance", "4");
                if (adListener != null) {
                    adListener.onADPresent();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Replaces whatever the container holds with the rendered view, so the banner
                // appears only after a successful render.
                container.removeAllViews();
                container.addView(view);
            }
        });
        // Registers the dislike callback only while the activity is alive.
        setDislikeCallback(ad);
    }

    /**
     * When the user picks a dislike reason, the banner is removed, the ad reference is dropped and
     * onADClosed is sent; cancel and show need no handling.
     */
    private void setDislikeCallback(TTNativeExpressAd ad) {
        if(activity==null||activity.isFinishing()){
            return;
        }
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s, boolean b) {
                if (container != null) {
                    container.removeAllViews();
                }
                ttExpressAd = null;
                if (adListener != null) {
                    adListener.onADClosed();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    /**
     * bytedance end
     */

    private void loadTencentAd(String codeId) {

        this.adCodeId = codeId;

        // Empties the container and cancels a queued init retry before the new view is built from
        // adCodeId.
        destroy();

        reportRequest(activity, adUnitId, "tencent", "4");
        tencentBannerView = new UnifiedBannerView(activity, adCodeId,
                new UnifiedBannerADListener() {

                    @Override
                    public void onADReceive() {
                        reportLoaded(activity, adUnitId, "tencent", "4");
                        adLoaded = true;
                        if (adListener != null) {
                            adListener.onADReceive();
                        }
                        // The download-confirm bridge is attached only after a fill and only if
                        // the app set a listener; the app's confirm or cancel is forwarded to
                        // Tencent's callback when that callback is non-null.
                        if (downloadConfirmListener == null || tencentBannerView == null) {
                            return;
                        }
                        try {
                            tencentBannerView
                                    .setDownloadConfirmListener(
                                            new DownloadConfirmListener() {
                                                @Override
                                                public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
                                                    downloadConfirmListener.onDownloadConfirm(activity, i, s, new UNADDownloadConfirmCallBack() {
                                                        @Override
                                                        public void onCancel() {
                                                            if (downloadConfirmCallBack != null) {
                                                                downloadConfirmCallBack.onCancel();
                                                            }
                                                        }

                                                        @Override
                                                        public void onConfirm() {
                                                            if (downloadConfirmCallBack != null) {
                                                                downloadConfirmCallBack.onConfirm();
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                        } catch (Exception e) {
                            // If attaching the bridge fails, the error is printed and the ad stays
                            // loaded.
                            System.out.println(e.toString());
                        }

                    }

                    @Override
                    public void onNoAD(com.qq.e.comm.util.AdError adError) {
                        // Ignored after a fill, so a later no-fill does not tear down a shown
                        // banner; otherwise the failed view is released before the next source is
                        // tried.
                        if (adLoaded) {
                            return;
                        }
                        destroy();
                        onSourceError("unadsdk", new UnadError(adError.getErrorCode() + "", adError.getErrorMsg()));

                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADClosed() {
                        if (adListener != null) {
                             adListener.onADClosed();
                        }
                    }

                    @Override
                    public void onADExposure() {
                        reportExposure(activity, adUnitId, "tencent", "4");
                        if (adListener != null) {
                            adListener.onADPresent();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (adListener != null) {
                            adListener.onADClicked();
                        }
                        reportClick(activity, adUnitId, "tencent", "4");
                    }
                });
        // Uses the stored refreshSeconds, 30 unless an earlier setRefreshTime changed it.
        tencentBannerView.setRefresh(refreshSeconds);
        try {
            // Falls back to default layout params if the sized ones are rejected.
            container.addView(tencentBannerView, createLayoutParamsFallback());
        }catch (Exception e){
            container.addView(tencentBannerView);
        }
        tencentBannerView.loadAD();
    }

    /**
     * Sizes the Tencent view like createLayoutParams but with an explicit pixel width instead of
     * MATCH_PARENT; a landscape request on a display 720 pixels high gives 720 by round(112.5) =
     * 113.
     */
    private FrameLayout.LayoutParams createLayoutParamsFallback() {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        FrameLayout.LayoutParams layoutParams = null;
        if (adWidth == 0) {
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                layoutParams = new FrameLayout.LayoutParams(point.y, Math.round((float) point.y / 6.4F));
            } else {
                layoutParams = new FrameLayout.LayoutParams(point.x, Math.round((float) point.x / 6.4F));
            }
        } else {
            layoutParams = new FrameLayout.LayoutParams(adWidth, Math.round((float) adWidth / 6.4F));
        }
        return layoutParams;
    }
}
