/*
 * Loads and shows one rewarded-video slot across several ad networks. It picks one source from the
 * slot's configuration and falls back through a queue of other sources when a load fails. loadAD
 * guards on the loading flag, and prepareAdItem resolves the slot config, applies the frequency
 * limit and rotates a persisted start index. loadCurrentSource then dispatches by source tag to
 * one network-specific load method, which records its network in adSourceType and keeps its ad in
 * a dedicated field that isAdValid and show later read by that type. Load failures go to
 * fallbackToNextSource while the queue has entries; otherwise they are reported to the listener
 * and to AdEventReporter. Network callbacks are translated into the single UNADRewardedListener
 * interface and mirrored as request, load, exposure, click and reward reports.
 */
package com.renrotor.sdk;

import android.app.Activity;
import android.os.Bundle;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.RewardParam;
import com.alimm.tanx.core.ad.listener.INewTanxExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInnerAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.renrotor.sdk.bidding.TanxBiddingManager;
import com.renrotor.sdk.core.adn.CsjInit;
import com.renrotor.sdk.core.adn.TakuInit;
import com.renrotor.sdk.core.adn.TanxInit;
import com.renrotor.sdk.core.adn.taku.ATAdSourceStatusListenerImpl;
import com.renrotor.sdk.core.adn.taku.ATRewardVideoExListenerImpl;
import com.renrotor.sdk.core.adn.taku.AdRevenueListenerImpl;
import com.renrotor.sdk.core.adn.tanx.UnadTanxConfig;
import com.renrotor.sdk.core.manager.AdFrequencyLimiter;
import com.renrotor.sdk.dto.AdInfo;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.SourceVO;
import com.renrotor.sdk.dto.UnadError;
import com.renrotor.sdk.listener.UNADDownloadConfirmCallBack;
import com.renrotor.sdk.listener.UNADDownloadConfirmListener;
import com.renrotor.sdk.utils.DeviceUtils2;
import com.renrotor.sdk.utils.PrefsHelper;
import com.renrotor.sdk.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One instance serves one ad unit id; each load overwrites the ad field of the network it uses,
 * and show reads only the field matching the current adSourceType.
 */
public class UNADRewarded extends AdBase {
    /**
     * Package-private so InitLoadCallback can post the "bytedance" load to this activity's UI
     * thread; it is also the context for every network call and report.
     */
    Activity activity;
    /**
     * May be null; every callback site checks it before calling.
     */
    private UNADRewardedListener listener;
    /**
     * Created in loadBytedance on first use and reused by later "bytedance" loads until destroy
     * clears it.
     */
    private TTAdNative ttAdNative;
    private String adUnitId;
    /**
     * Makes loadAD ignore a second call; cleared by every reportError, by show, by close and by
     * most network callbacks.
     */
    private boolean loading = false; // 是否正在加载
    /**
     * Set per network when its ad is usable; isAdValid requires it for the tencent, bytedance,
     * kuaishou and tanx types but not for taku.
     */
    private boolean adReady = false; // 是否准备加载完成
    private boolean isPaused = false;

    /**
     * Network started by the last load: 1 "tencent", 2 "bytedance", 3 "kuaishou", 5 "tanx", 6
     * "taku"; isAdValid and show branch on it. It is 1 before any load.
     */
    private int adSourceType = 1;
    private int fallbackCount = 1;
    /**
     * Set to true when a fallback is taken and reset by loadAD for each new request.
     */
    private boolean sourceFallingBack = false;
    /**
     * One field per network; only the one that matches adSourceType is read by isAdValid and show.
     */
    private RewardVideoAD tencentRewardAd;
    private TTRewardVideoAd ttRewardAd;
    private KsRewardVideoAd ksRewardAd;
    private ITanxRewardExpressAd tanxRewardAd;
    private ATRewardVideoAd takuRewardAd;
    /**
     * Last id passed to loadTencent or loadBytedance.
     */
    private String currentAdId;

    /**
     * Slot config, either injected through setADDate or cached by prepareAdItem on its first
     * successful lookup; later loads reuse it without looking it up again.
     */
    private AdItem adItem;
    /**
     * Source being loaded now; fallbackToNextSource matches it by index to remove it from
     * sourceQueue.
     */
    private SourceVO currentSource;
    /**
     * Raw list of SourceVO fallbacks; prepareAdItem replaces it on each load, and each fallback
     * consumes it from the head.
     */
    private ArrayList sourceQueue = new ArrayList(); // 广告源 队列
    /**
     * Overwritten from adItem.isOpenLogs in prepareAdItem; it gates only the upload in
     * reportError, never the listener call.
     */
    private boolean logEnabled = true; // 日志开关

    //配置项
    private boolean audioEnabled = true; // 是否开启声音
    /**
     * Attached only to "tencent" ads, inside onVideoCached, so it must be set before that callback
     * fires to reach the ad being loaded.
     */
    private UNADDownloadConfirmListener downloadConfirmListener;
    /**
     * @param adUnitId 广告位 id
     */
    public UNADRewarded(Activity activity, String adUnitId, UNADRewardedListener listener) {
        // Stores the references only; nothing is requested until loadAD is called.
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * Second stage after loadAD. Without a successful UNAD init it stops here through reportError,
     * which also notifies the listener; otherwise it resolves the slot and starts a source.
     */
    private void load() {
        if (!UNAD.isInitSuccess()) {
            loading = false;
            reportError("unadsdk", new UnadError("-1", "adgo sdk is not initialized"));
            return;
        }

        onLoadStart();
        prepareAdItem();
    }

    /**
     * 重置加载状态
     */
    public void close() {
        // Only clears the loading flag so loadAD can run again; loaded ads stay in their fields
        // and can still be shown.
        loading = false;
    }

    /**
     * 释放广告
     */
    public void destroy() {
        // Drops every ad reference, so isAdValid returns false afterwards for every type; only the
        // "tanx" ad is released through its own destroy call before being set to null.
        loading = false;
        if (tencentRewardAd != null) {
            tencentRewardAd = null;
        }
        // Clearing ttAdNative makes the next "bytedance" load create a fresh loader from
        // UNAD.getTTAdManager().
        if (ttAdNative != null) {
            ttAdNative = null;
        }
        if (ttRewardAd != null) {
            ttRewardAd = null;
        }
        if (ksRewardAd != null) {
            ksRewardAd = null;
        }

        if (tanxRewardAd != null) {
            tanxRewardAd.destroy();
            tanxRewardAd = null;
        }
        if (takuRewardAd != null) {
            takuRewardAd = null;
        }
    }

    /**
     * 设置是否开启广告声音
     */
    public void enableAudio(boolean enable) {
        // Read when the ad object is built for "tencent", and at show time for "kuaishou" and
        // "tanx"; the "bytedance" and "taku" paths do not use it.
        audioEnabled = enable;
    }

    /**
     * Answers only for the network in adSourceType. For "tencent" it also asks the SDK ad whether
     * it is still valid; for "taku" it relies only on the SDK's isAdReady and ignores adReady.
     */
    public boolean isAdValid() {
        if (adSourceType == 1) {
            return tencentRewardAd != null && adReady && tencentRewardAd.isValid();
        } else if (adSourceType == 2) {
            // adReady turns true only in the no-argument onRewardVideoCached, and show sets
            // ttRewardAd to null, so this is true at most once per loaded ad.
            return ttRewardAd != null && adReady;
        } else if (adSourceType == 3) {
            return ksRewardAd != null && adReady;
        } else if (adSourceType == 4) {

        } else if (adSourceType == 5) {
            return tanxRewardAd != null && adReady;
        }else if (adSourceType == 6) {
            // Equivalent to takuRewardAd != null && takuRewardAd.isAdReady().
            return !(takuRewardAd == null || !takuRewardAd.isAdReady());
        }
        return false;
    }

    /**
     * Public entry point. While loading is true a call is ignored, so repeated calls start only
     * one load until an error, show, close or a network callback clears the flag.
     */
    public void loadAD() {
        if (loading == false) {
            onLoadStart();
            loading = true;
            // A new request starts with no fallback taken.
            sourceFallingBack = false;
            load();
        }
    }

    /**
     * Injecting an item makes prepareAdItem skip the AdConfigHolder lookup; the item is still
     * checked for its enable flag, its sources and the frequency limit.
     */
    protected void setADDate(AdItem adItem){
        this.adItem = adItem;
    }

    /**
     * 设置下载确认监听，仅用于广点通广告源
     */
    public void setDownloadConfirmListener(UNADDownloadConfirmListener downloadConfirmListener){
         this.downloadConfirmListener = downloadConfirmListener;
    }


    /**
     * Clears loading first, then shows only if the current type's ad is valid; when it is not,
     * nothing happens and nothing is reported. The "kuaishou" branch leaves its own check to
     * showKuaishou.
     */
    public void show(Activity activity) {
        loading = false;
        if (adSourceType == 1) { // 广点通

            if (isAdValid()) {
                tencentRewardAd.showAD(activity);
            }
        } else if (adSourceType == 2) { // 字节
            if (isAdValid()) {
                ttRewardAd.showRewardVideoAd(activity);
                // Dropping the reference after showing limits a "bytedance" ad to a single show;
                // another loadAD is needed before the next one.
                ttRewardAd = null;
            }
        } else if (adSourceType == 3) {
            showKuaishou();
        } else if (adSourceType == 4) {

        } else if (adSourceType == 5) {
            // tanx
            if (isAdValid()) {
                showTanx();
            }
        } else if (adSourceType == 6) {
            //taku
            if (isAdValid()) {
                // A default show config with no options set.
                ATShowConfig.Builder showConfigBuilder = new ATShowConfig.Builder();
                takuRewardAd.show(activity, showConfigBuilder.build());
            }
        }
    }

    /**
     * Removes the failed source from the queue if it is there, then pops the queue head into
     * currentSource and loads it. Example: source index 0 fails with queue [1, 2]; nothing
     * matches, source 1 becomes current and the queue is [2]. When the queue is empty after the
     * removal, the method returns without loading or reporting anything.
     */
    private void fallbackToNextSource() {
        sourceFallingBack = true;
        // Matches on the index assigned in prepareAdItem, scanning from the end; only the first
        // match found is removed.
        for (int i = sourceQueue.size() - 1; i >= 0; i--) {
            if (currentSource.getIndex() == ((SourceVO) sourceQueue.get(i)).getIndex()) {
                sourceQueue.remove(i);
                break;
            }
        }
        if (sourceQueue.size() > 0) {
            currentSource = (SourceVO) sourceQueue.get(0);
            sourceQueue.remove(0);
            loadCurrentSource();
        }
    }

    /**
     * 按当前的广告平台以及广告位加载指定广告
     */
    private void loadCurrentSource() {
        // Dispatch uses exact, case-sensitive tag strings; "bytedance" goes through
        // loadAdnAfterInit so that its SDK is initialised first.
        if ("tencent".equals(currentSource.getSource())) {
            loadTencent(currentSource.getId());
        } else if ("kuaishou".equals(currentSource.getSource())) {
            loadKuaishou(currentSource.getId());
        } else if ("bytedance".equals(currentSource.getSource())) {
            loadAdnAfterInit(currentSource.getId());
        } else if ("tanx".equals(currentSource.getSource())) {
            loadTanx(currentSource.getId());
        }else if ("taku".equals(currentSource.getSource())) {
            loadTaku(currentSource.getId());
        } else {
            // Unknown tag: try the next queued source, or report once the queue is empty.
            loading = false;
            if (sourceQueue.size() > 0) {
                // 按队列下一位加载
                fallbackToNextSource();
            } else {
                reportError("kuaishou", new UnadError("-1", "ad tag is error"));
            }
        }
    }


    /**
     * 穿山甲未初始化时先初始化，再加载字节广告
     */
    private void loadAdnAfterInit(String adId) {
        // These checks report directly through reportError without trying the fallback queue.
        if (activity == null || activity.isFinishing() || !UNAD.isInitSuccess()) {
            reportError("unadsdk", new UnadError("-1", "ad is not init"));
            return;
        }
        // initCsj receives a callback that carries this ad id and, on success, posts loadBytedance
        // to the UI thread. adSourceType keeps its previous value until loadBytedance runs.
        if (!CsjInit.isInitialized()) {
            CsjInit.initCsj(activity, new InitLoadCallback(this,adId));
        } else {
            loadBytedance(adId);
        }
    }

    /**
     * 加载 tanx 广告
     * @param id 广告id
     */
    private void loadTanx(String id){
        // Every failure in this method, including exceptions thrown while building the request,
        // goes through handleFailure so the fallback queue is tried.
        try {
            // Set before init, so isAdValid and show already answer for "tanx" even if the steps
            // below fail.
            adSourceType = 5;
            if (!TanxInit.isInitialized()) {
                // Initialises on first "tanx" use; a false result counts as a load failure.
                if(!TanxInit.initTanx(activity.getApplication())){
                    handleFailure("tanx",new UnadError("-1", "没有找到合适广告"));
                    return;
                }
            }
            // The media uid is built once from UNAD.oaid, UNAD.serviceId and the device id and
            // kept in UnadTanxConfig; if it is still blank afterwards, this source fails.
            if(StringUtils2.isBlank(UnadTanxConfig.apiKey)){
                UnadTanxConfig.initApiKey(UNAD.oaid,UNAD.serviceId, DeviceUtils2.getDeviceId(activity));
                if(StringUtils2.isBlank(UnadTanxConfig.apiKey)){
                    handleFailure("tanx",new UnadError("-1", "mediaUid is empty"));
                    return;
                }
            }
            // loading is cleared before the request is sent, so while "tanx" loads, a new loadAD
            // call is not blocked.
            loading = false;
            adReady = false;
            reportRequest(activity, adUnitId, "tanx", "3");
            // Clearing the old ad keeps isAdValid false until this request delivers a new one.
            tanxRewardAd = null;

            // The slot carries the configured pid and the media uid prepared above.
            TanxAdSlot slot = new TanxAdSlot.Builder()
                    .pid(id)
                    .setMediaUid(UnadTanxConfig.apiKey)
                    .setRewardParam(new RewardParam(UnadTanxConfig.enabled,true,true))
                    .build();

            // A new loader for each load; the listener below captures it for the bidding step.
            ITanxAdLoader loader = TanxSdk.getSDKManager().createAdLoader(activity);
            loader.loadRewardAd(slot, new ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd>() {
                @Override
                public void onError(TanxError tanxError) {
                    handleFailure("tanx",new UnadError("-1", "tanx:"+tanxError.getCode()+" >> "+
                            tanxError.getMessage()));
                }

                // Called from onRewardVideoCached; it ignores its argument and only sets adReady.
                public void markAdReady(ITanxRewardExpressAd ad){
                    adReady = true;
                }

                @Override
                public void onLoaded(List<ITanxRewardExpressAd> list) {
                    // An empty result is handled like a load failure.
                    if(list==null || list.isEmpty()){
                        handleFailure("tanx",new UnadError("-1", "tanx load list is empty"));
                        return;
                    }
                    // adReady is reset to false once the ad is stored below, so isAdValid turns
                    // true only after onRewardVideoCached calls markAdReady.
                    adReady = true;
                    reportLoaded(activity, adUnitId, "tanx", "3");
                    // 配置了价格时先进行竞价，竞价结果回调后再通知加载成功
                    if(currentSource!=null && currentSource.getPrice()!=null)
                    try {
                        // The unbraced if above governs this whole try/catch, and every branch of
                        // it returns, so the direct path further down runs only when no price is
                        // configured. The price is parsed as an int: "120" passes 120, and a
                        // non-numeric value throws and is caught below as a bidding failure.
                        boolean hasResult = TanxBiddingManager.applyBiddingResults(list,Integer.parseInt(currentSource.getPrice()));
                        // No winning ad after the bid is applied counts as a load failure and
                        // triggers the fallback.
                        if(!hasResult){
                            handleFailure("tanx",new UnadError("-1", "tanx bidding win list is empty"));
                            return;
                        }
                        // On this path the ad is stored and onADReceive fires only inside the
                        // bidding callback, taking the first ad of the list that callback
                        // receives.
                        loader.biddingResult(list,(list1)->{
                            tanxRewardAd = list1.get(0);
                            if (null != listener) {
                                listener.onADReceive();
                            }
                            adReady = false;
                            loading = false;
                        });
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleFailure("tanx",new UnadError("-1", "tanx bidding exception >> "+
                                e.getMessage()));
                        return;
                    }
                    // No price configured: take the first ad of the list directly.
                    tanxRewardAd = (ITanxRewardExpressAd) list.get(0);
                    if (null != listener) {
                        listener.onADReceive();
                    }
                    adReady = false;
                    loading = false;

                }

                /**
                 * 视频资源缓存完成
                 */
                @Override
                public void onRewardVideoCached(ITanxRewardExpressAd iTanxVideoAd) {
                   // Marks the cached video ready; isAdValid needs this before show will display a
                   // "tanx" ad.
                   markAdReady((ITanxRewardExpressAd) iTanxVideoAd);
                }

                @Override
                public void onTimeOut() {
                   // A timeout is treated like any load error and moves on to the next source.
                   handleFailure("tanx",new UnadError("-1", "tanx: load timeout"));
                }
            });

        } catch (Exception e) {
            handleFailure("tanx",new UnadError("-1", "tanx load exception >> "+
                    e.getMessage()));
        }
    }

    /**
     * Registers the display callbacks just before showing; mute is the inverse of audioEnabled as
     * read at this moment, so it follows any enableAudio call made after loading.
     */
    private void showTanx(){
        if(tanxRewardAd==null){
            return;
        }
        VideoParam videoParam = new VideoParam();
        videoParam.mute = !this.audioEnabled;
        tanxRewardAd.setOnRewardAdListener(new ITanxRewardExpressAd.OnRewardAdListener() {
            @Override
            public void onAdShow(ITanxRewardVideoAd iTanxVideoAd) {
                if (null != listener) {
                    listener.onADPresent();
                }
            }
            /**
             * 成功上报展示
             */
            @Override
            public void onExposureCommitSuccess(ITanxRewardVideoAd iTanxVideoAd) {
                // Exposure is reported on the SDK's exposure-commit callback, while the listener's
                // onADPresent fires on onAdShow.
                reportExposure(activity,adUnitId,"tanx","3");
            }

            @Override
            public void onAdClose() {
                if (null != listener) {
                    listener.onClose();
                }
                loading = false;
            }

            @Override
            public void onError(TanxError tanxError) {
                loading = false;
                // Display errors go straight to reportError; the fallback queue is used only for
                // load failures.
                reportError("tanx", new UnadError("" + tanxError.getCode(), "tanx onError" + tanxError.getMessage()));
            }

            @Override
            public void onVideoComplete() {
                if (null != listener) {
                    listener.onVideoComplete();
                }
                loading = false;
            }

            @Override
            public void onVideoError(TanxPlayerError tanxPlayerError) {
                loading = false;
                reportError("tanx", new UnadError("" + tanxPlayerError.getCode(), "tanx play error"));
            }

            @Override
            public void onAdClicked(TanxAdView tanxAdView, ITanxRewardVideoAd iTanxRewardVideoAd) {
                if (null != listener) {
                    listener.onADClicked();
                }
                loading = false;
                reportClick(activity,adUnitId,"tanx","3");
            }

            @Override
            public void onClickCommitSuccess(ITanxRewardVideoAd iTanxVideoAd) {

            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onRewardArrived(boolean b, int i, Map map) {
                // Each map entry is printed to stdout; whether a reward is granted depends only on
                // the flag b.
                if (map != null) {
                    String info = "";
                    Set<Map.Entry<String, Object>> set = map.entrySet();
                    for (Map.Entry<String, Object> entry : set) {
                        System.out.println("Key = " + entry.getKey() + ", Value = "
                                + entry.getValue());
                        info += entry.getKey() + ":" + entry.getValue() + ",";
                    }
                }
                // Only when b is true do the listener and the reward report fire; the SDK's map is
                // passed on and may be null.
                if (b) {
                    if (null != listener) {
                        listener.onReward(map);
                    }
                    loading = false;
                    reportReward(activity,adUnitId,"tanx","3");
                }
            }
        });

        tanxRewardAd.showAd(activity, videoParam, false);
    }


    /**
     * 激励视频广告，保存 index
     */
    private void saveRewardIndex(String index) {
        // Stored as a string under "rewarded_index" and read back with Integer.parseInt in
        // prepareAdItem; without an activity nothing is saved.
        if (activity != null) {
            new PrefsHelper(activity).putString("rewarded_index", index);
        }
    }


    /**
     * 错误信息返给客户、上报日志
     *
     * @param source 广告源名称
     * @param err    错误信息
     */
    private void reportError(String source, UnadError err) {
        // The listener is notified first in every case; the upload depends on logEnabled. Example:
        // source "tanx", code "-1" and message "tanx: load timeout" upload as "tanx#-1#tanx: load
        // timeout".
        if (listener != null) {
            listener.onADError(err);
        }

        String errorString = source + "#" + err.getCode() + "#" + err.getMessage();
        if (logEnabled) {
            AdEventReporter.getInstance().reportError(activity, adUnitId, errorString, "3");
        }
        // Clearing loading here lets the caller retry with loadAD after any reported error.
        loading = false;
    }

    /**
     * 加载失败统一操作：有备用广告源时加载下一个，否则上报错误
     */
    private void handleFailure(String source, UnadError err) {
        // A null or empty queue means no sources are left, so the error is reported under this
        // source's tag.
        loading = false;
        if (sourceQueue != null && !sourceQueue.isEmpty()) {
            // 按队列下一位加载
            fallbackToNextSource();
        } else {
            // 上报、抛错
            reportError(source, err);
        }
    }

    /**
     * 根据广告配置选择合适的广告源并加载
     *
     */
    private void prepareAdItem() {
        // An item injected by setADDate, or cached by an earlier call, skips the lookup.
        AdItem currentAdItem = adItem;
        if (currentAdItem == null) {
            //1.获取 广告info
            AdInfo adInfo = AdConfigHolder.adInfo;
            // The config must exist, hold at least one unit and carry status "0"; otherwise A002
            // is reported with its string resource.
            if (adInfo == null || adInfo.getAdUnits() == null || adInfo.getAdUnits().size() <= 0 ||
                    !"0".equals(adInfo.getStatus())) {
                reportError("unadsdk", new UnadError("A002", activity.getString(R.string.A002)));
                loading = false;
                return;
            }
            //2.获取该广告位配置
            for (AdItem item : adInfo.getAdUnits()) {
                // The loop does not break, so when several "Reward" units share this id the last
                // one wins; the match is cached in adItem for later loads.
                if ("Reward".equals(item.getType()) && adUnitId.equals(item.getAdUnitId())) {
                    adItem = item;
                }
            }
        }

        // A003: no matching "Reward" unit was found.
        if (adItem == null) {
            reportError("unadsdk", new UnadError("A003", activity.getString(R.string.A003)));
            loading = false;
            return;
        }

        if (!adItem.isEnable()) { // 未开启此广告位
            reportError("unadsdk", new UnadError("A004", activity.getString(R.string.A004)));
            loading = false;
            return;
        }

        // An enabled unit with no sources is also reported as A003.
        if (adItem.getAdSource() == null || adItem.getAdSource().isEmpty()) {
            reportError("unadsdk", new UnadError("A003", activity.getString(R.string.A003)));
            return;
        }

        // Indices 0..n-1 follow list order; fallbackToNextSource matches sources on them.
        for (int i = 0; i < adItem.getAdSource().size(); i++) {
            ((SourceVO) adItem.getAdSource().get(i)).setIndex(i);
        }

        try {
            // If the getter throws, logEnabled keeps its previous value.
            logEnabled = adItem.isOpenLogs();
        } catch (Exception e) {
            // 读取失败时保持默认的日志开关
        }
        if (activity == null) {
            reportError("unadsdk", new UnadError("A001", "context is null"));
            return;
        }

        // Checks this unit's interval and limit (A008 when refused); the call is recorded before
        // any network is asked, so attempts that later fail still count.
        if (!AdFrequencyLimiter.getInstance(activity).canCall(adItem.getAdUnitId(),
                adItem.getIntervalInt(), adItem.getLimit())) {
            reportError("unadsdk", new UnadError("A008", activity.getString(R.string.A008)));
            return;
        }
        AdFrequencyLimiter.getInstance(activity).recordCall(adItem.getAdUnitId());

        // Persisted start position: a stored "2" selects with index 2, and "3" is saved after
        // dispatch. A non-numeric stored value makes Integer.parseInt throw here.
        int index = Integer.parseInt(new PrefsHelper(activity).getString("rewarded_index", "0"));
        // When SourceSelector.shouldResetIndex returns true, selection restarts from index 0.
        if (SourceSelector.shouldResetIndex(adItem, index)) {
            index = 0;
        }

        currentSource = SourceSelector.selectSource(adItem, index, activity);
        if (currentSource == null) {
            reportError("unadsdk", new UnadError("A003", activity.getString(R.string.A003)));
            return;
        }
        // The queue is built relative to the chosen source; its order decides which source
        // fallbackToNextSource tries next.
        sourceQueue = SourceSelector.getFallbackSources(adItem, currentSource);

        // The index is advanced after dispatch, whether this load later succeeds or falls back.
        loadCurrentSource();
        index += 1;
        saveRewardIndex(index + "");
    }


    /**
     * 加载快手广告
     *
     * @param id 广告id
     */
    private void loadKuaishou(String id) {
        try {
            adSourceType = 3;
            long adposId = 0;
            // The "kuaishou" source needs a numeric position id: "12345" becomes 12345L, while
            // "abc" fails this source through handleFailure.
            try {
                adposId = Long.parseLong(id);
            } catch (NumberFormatException e) {
                handleFailure("kuaishou", new UnadError("-1", "adid NumberFormatException"));
                return;
            }

            // loading is cleared before the request; adReady and ksRewardAd are reset so isAdValid
            // stays false until a new list arrives.
            loading = false;
            adReady = false;
            reportRequest(activity, adUnitId, "kuaishou", "3");
            ksRewardAd = null;


            // The back URL and the orientation value are the same for every request.
            KsScene scene = new KsScene.Builder(adposId)
                    .setBackUrl("ksad://returnback")
                    .screenOrientation(0)
                    .build();
            KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    handleFailure("kuaishou", new UnadError("" + code, "" + msg));
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // A null or empty list is handled like a load failure.
                    if (list != null && list.size() > 0) {
                        // A "kuaishou" ad is usable as soon as the list arrives: adReady turns
                        // true and onADReceive fires on load, with no separate cache callback.
                        adReady = true;
                        reportLoaded(activity, adUnitId, "kuaishou", "3");
                        ksRewardAd = list.get(0);
                        // 设置广告交互监听器
                        ksRewardAd.setInnerAdInteractionListener(new KsInnerAd.KsInnerAdInteractionListener() {
                            @Override
                            public void onAdShow(KsInnerAd ksInnerAd) {

                            }

                            @Override
                            public void onAdClicked(KsInnerAd ksInnerAd) {

                            }
                        });
                        if (null != listener) {
                            listener.onADReceive();
                        }
                    } else {
                        handleFailure("kuaishou", new UnadError("-1", "ks ad list is empty"));
                    }
                }

                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> list) {

                }
            });
        } catch (Exception e) {
            // An exception while requesting falls back like an SDK error, but with an empty queue
            // it is reported under the "unadsdk" tag.
            loading = false;
            if (sourceQueue.size() > 0) {
                // 按队列下一位加载
                fallbackToNextSource();
            } else {
                reportError("unadsdk", new UnadError("-1", "" + e.getMessage()));
            }
        }

    }

    /**
     * Uses the SDK's isAdEnable instead of isAdValid; when the ad is missing or not enabled,
     * nothing happens and nothing is reported. Landscape is requested when the activity's
     * requested orientation is 0, the Android value for landscape.
     */
    private void showKuaishou() {
        if (ksRewardAd != null && ksRewardAd.isAdEnable()) {
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(audioEnabled)
                    .showLandscape(activity.getRequestedOrientation() == 0)
                    .build();
            // The display listener is set again on each show, replacing any earlier one.
            ksRewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onPageDismiss() {
                    if (null != listener) {
                        listener.onClose();
                    }
                    loading = false;
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    loading = false;
                    reportError("kuaishou", new UnadError("" + code, "kuaishow play error"));
                }

                @Override
                public void onVideoPlayEnd() {
                    if (null != listener) {
                        listener.onVideoComplete();
                    }
                    loading = false;
                }

                // Exposure and onADPresent both fire when playback starts.
                @Override
                public void onVideoPlayStart() {
                    if (null != listener) {
                        listener.onADPresent();
                    }
                    reportExposure(activity, adUnitId, "kuaishou", "3");
                }

                @Override
                public void onAdClicked() {
                    if (null != listener) {
                        listener.onADClicked();
                    }
                    loading = false;
                    reportClick(activity, adUnitId, "kuaishou", "3");
                }

                @Override
                public void onVideoSkipToEnd(long l) {

                }

                @Override
                public void onRewardVerify() {
                    // The parameterless onRewardVerify grants the reward and the map overload
                    // below is empty, so the listener always receives null on this path.
                    if (null != listener) {
                        listener.onReward(null);
                    }
                    loading = false;
                    reportReward(activity, adUnitId, "kuaishou", "3");
                }

                @Override
                public void onRewardVerify(Map map) {

                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }

                @Override
                public void onExtraRewardVerify(int i) {

                }
            });
            ksRewardAd.showRewardVideoAd(activity, videoPlayConfig);
        }
    }


    /**
     * 加载 字节 广告
     *
     * @param codeId 广告id
     */
    final void loadBytedance(String codeId) {
        // Package-private and final so LoadOnUiRunnable can call it after CSJ init; it is also
        // called directly when CSJ is already initialised. Unlike the other sources, loading is
        // not cleared before the request.
        try {
            currentAdId = codeId;
            adSourceType = 2;
            adReady = false;
            if (ttAdNative == null) {
                ttAdNative = UNAD.getTTAdManager().createAdNative(activity);
            }
            // 创建广告请求参数
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(currentAdId) // 广告位id
                    .setExpressViewAcceptedSize(500, 500) // 期望模板渲染视图的大小
                    .build();
            // 加载激励视频广告
            reportRequest(activity, adUnitId, "bytedance", "3");
            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    // A load error takes the fallback while sources remain; otherwise it is
                    // reported under "bytedance".
                    adReady = false;
                    if (sourceQueue.size() > 0) {
                        fallbackToNextSource();
                    } else {
                        reportError("bytedance", new UnadError(code + "", message));
                        loading = false;
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    // The ad is stored on load, but adReady stays false until the video is cached,
                    // so show waits for that.
                    adReady = false;
                    loading = false;
                    reportLoaded(activity, adUnitId, "bytedance", "3");
                    ttRewardAd = ad;
                    // Maps SDK events to the public listener; unlike the other sources, close and
                    // completion leave loading untouched.
                    ttRewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            if (null != listener) {
                                listener.onADPresent();
                            }
                            reportExposure(activity, adUnitId, "bytedance", "3");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            if (null != listener) {
                                listener.onADClicked();
                            }
                            reportClick(activity, adUnitId, "bytedance", "3");
                        }

                        @Override
                        public void onAdClose() {
                            if (null != listener) {
                                listener.onClose();
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            if (null != listener) {
                                listener.onVideoComplete();
                            }
                        }

                        @Override
                        public void onVideoError() {
                            // A playback error goes through reportError, so the listener receives
                            // it as onADError.
                            reportError("bytedance", new UnadError("-", "Video playback error csj"));
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                            // Unverified rewards are dropped without any callback or report.
                            if (!rewardVerify) {
                                return;
                            }
                            if (null != listener) {
                                listener.onReward(null);
                            }
                            reportReward(activity, adUnitId, "bytedance", "3");
                        }

                        @Override
                        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                        }

                        @Override
                        public void onSkippedVideo() {

                        }

                    });
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                }

                // This no-argument cached callback is the one that marks the ad ready and fires
                // onADReceive; the overload with the ad argument above does nothing.
                @Override
                public void onRewardVideoCached() {
                    adReady = true;
                    if (null != listener) {
                        listener.onADReceive();
                    }
                }
            });

        } catch (Exception e) {
            // An exception while requesting falls back while sources remain, otherwise it is
            // reported under "unadsdk".
            loading = false;
            if (sourceQueue.size() > 0) {
                // 按队列下一位加载
                fallbackToNextSource();
            } else {
                reportError("unadsdk", new UnadError("-1", "" + e.getMessage()));
            }
        }
    }


    /**
     * 加载 taku 广告
     *
     * @param adTAGId 广告id
     */
    private void loadTaku(String adTAGId) {
        try {
            // Readiness comes from the SDK ad itself: isAdValid calls takuRewardAd.isAdReady and
            // ignores adReady.
            adSourceType = 6;
            if (!TakuInit.isInitialized()) {
                // Initialises with the application on first use; a false result fails this source.
                if(!TakuInit.initTaku(activity.getApplication())){
                    handleFailure("taku", new UnadError("-1", "taku init failed"));
                    return;
                }
            }
            // loading is cleared before the request, so a new loadAD call is not blocked while
            // "taku" loads.
            loading = false;
            adReady = false;
            reportRequest(activity, adUnitId, "taku", "3");
            // A new SDK ad object for each load, replacing any previous one.
            takuRewardAd = new ATRewardVideoAd(activity,adTAGId);
            takuRewardAd.setAdRevenueListener(new AdRevenueListenerImpl());//Impression Event
            //Video Ad Callback
            takuRewardAd.setAdListener(new ATRewardVideoExListenerImpl() {

                // Each override calls super first so that the base listener's own handling still
                // runs, then forwards to the public listener.
                @Override
                public void onReward(ATAdInfo taAdInfo) {
                    super.onReward(taAdInfo);
                    if (null != listener) {
                        listener.onReward(null);
                    }
                    loading = false;
                    reportReward(activity, adUnitId, "taku", "3");
                }

                @Override
                public void onRewardFailed(ATAdInfo taAdInfo) {
                    super.onRewardFailed(taAdInfo);
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    super.onRewardedVideoAdClosed(entity);
                    if (null != listener) {
                        listener.onClose();
                    }
                    loading = false;
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    super.onRewardedVideoAdFailed(adError);
                    // A load failure falls back through handleFailure, with the SDK's full error
                    // info as the message.
                    handleFailure("taku", new UnadError(adError.getCode()+"", adError.getFullErrorInfo()));
                }

                @Override
                public void onRewardedVideoAdLoaded() {
                    // onADReceive fires on load; adReady is cleared here but isAdValid does not
                    // consult it for "taku".
                    super.onRewardedVideoAdLoaded();
                    reportLoaded(activity, adUnitId, "taku", "3");
                    if (null != listener) {
                        listener.onADReceive();
                    }
                    adReady = false;
                    loading = false;
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    super.onRewardedVideoAdPlayClicked(entity);
                    if (null != listener) {
                        listener.onADClicked();
                    }
                    loading = false;
                    reportClick(activity, adUnitId, "taku", "3");
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                    super.onRewardedVideoAdPlayEnd(entity);
                    if (null != listener) {
                        listener.onVideoComplete();
                    }
                    loading = false;
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                    super.onRewardedVideoAdPlayFailed(adError, entity);
                    loading = false;
                    // Playback failures are reported directly, without fallback.
                    reportError("taku", new UnadError(adError.getCode()+"", "taku play error" + adError.getDesc()));
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    super.onRewardedVideoAdPlayStart(entity);
                    if (null != listener) {
                        listener.onADPresent();
                    }
                    reportExposure(activity, adUnitId, "taku", "3");

                }
            });
            // All three listeners are attached before load() so the load callbacks reach them.
            takuRewardAd.setAdSourceStatusListener(new ATAdSourceStatusListenerImpl());
            takuRewardAd.load();
        } catch (Exception e) {
            handleFailure("tanx",new UnadError("-1", "tanx load exception >> "+
                    e.getMessage()));
        }
    }
    /**
     * 加载广点通广告 广告
     *
     * @param id 广告id
     */
    private void loadTencent(String id) {
        try {
            adSourceType = 1;
            adReady = false;
            // Kept so the same id is used for the SDK ad object built below.
            currentAdId = id;

            reportRequest(activity, adUnitId, "tencent", "3");
            // audioEnabled is passed by value when the ad object is built, so enableAudio calls
            // made after this point do not affect this ad.
            tencentRewardAd = new RewardVideoAD(activity, currentAdId, new RewardVideoADListener() {
                @Override
                public void onADLoad() {

                }

                @Override
                public void onVideoCached() {
                    // A "tencent" ad counts as loaded only when its video is cached, because
                    // onADLoad is empty; isAdValid also asks the SDK's isValid.
                    adReady = true;
                    reportLoaded(activity, adUnitId, "tencent", "3");

                    // The confirm listener is wired only if the app set one before this callback;
                    // any exception while wiring it is swallowed so onADReceive still follows.
                    if(downloadConfirmListener!=null && tencentRewardAd!=null){
                        try {
                            // Wraps the SDK's confirm callback in the UNAD callback type; cancel
                            // and confirm are forwarded only when the SDK supplied a callback.
                            tencentRewardAd.setDownloadConfirmListener(new DownloadConfirmListener() {
                                @Override
                                public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
                                    // 下载二次确认弹窗回调
                                    downloadConfirmListener.onDownloadConfirm(activity, i, s, new UNADDownloadConfirmCallBack() {
                                        @Override
                                        public void onCancel() {
                                            if(downloadConfirmCallBack!=null){
                                                downloadConfirmCallBack.onCancel();
                                            }
                                        }

                                        @Override
                                        public void onConfirm() {
                                            if(downloadConfirmCallBack!=null){
                                                downloadConfirmCallBack.onConfirm();
                                            }
                                        }
                                    });
                                }
                            });
                        }catch (Exception e){}
                    }

                    if (null != listener) {
                        listener.onADReceive();
                    }
                }

                @Override
                public void onADShow() {

                }

                @Override
                public void onADExpose() {
                    // onADPresent and the exposure report fire on expose; onADShow above does
                    // nothing.
                    if (null != listener) {
                        listener.onADPresent();
                    }
                    reportExposure(activity, adUnitId, "tencent", "3");
                }

                @Override
                public void onReward(Map map) {
                    // The SDK's reward map is passed on to the listener.
                    if (null != listener) {
                        listener.onReward(map);
                    }
                    loading = false;
                    reportReward(activity, adUnitId, "tencent", "3");
                }

                @Override
                public void onADClick() {
                    if (null != listener) {
                        listener.onADClicked();
                    }
                    loading = false;
                    reportClick(activity, adUnitId, "tencent", "3");
                }

                @Override
                public void onVideoComplete() {
                    if (null != listener) {
                        listener.onVideoComplete();
                    }
                    loading = false;
                }

                @Override
                public void onADClose() {
                    if (null != listener) {
                        listener.onClose();
                    }
                    loading = false;
                }

                @Override
                public void onError(com.qq.e.comm.util.AdError adError) {
                    // An SDK error falls back while sources remain, otherwise it is reported under
                    // "tencent".
                    loading = false;
                    if (sourceQueue.size() > 0) {
                        // 按队列下一位加载
                        fallbackToNextSource();
                    } else {
                        reportError("tencent", new UnadError(adError.getErrorCode() + "", adError.getErrorMsg()));
                    }

                }
            }, audioEnabled);

            // No verification options are set on the builder before it is attached.
            ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()

                    .build();
            tencentRewardAd.setServerSideVerificationOptions(options);
            // Starts the request; results arrive only through the listener above.
            tencentRewardAd.loadAD();
        } catch (Exception e) {
            loading = false;
            if (sourceQueue.size() > 0) {
                // 按队列下一位加载
                fallbackToNextSource();
            } else {
                reportError("unadsdk", new UnadError("-1", "" + e.getMessage()));
            }
        }
    }


    /**
     * Public callbacks shared by all sources. onReward receives the SDK map from "tencent" and
     * "tanx" and null from the others; onADReceive means the current source's ad loaded, which for
     * "tencent" and "bytedance" is when the video is cached.
     */
    public interface UNADRewardedListener {
        void onReward(Map<String, Object> info);

        void onADReceive();

        void onADPresent();

        void onVideoComplete();

        void onClose();

        void onADClicked();

        /**
         * Receives every error passed to reportError: config codes such as A002, A003, A004 and
         * A008, codes of "-1" from this class, and the network's own codes.
         */
        void onADError(UnadError error);
    }
}
