/*
 * Loads one feed ad for a configured unit by trying ad sources in turn. Whatever an SDK returns is
 * wrapped in a UNADFeedAdView, and receive, exposure, click, close and error events are relayed to
 * one UNADFeedAdListener. loadAD checks global init, then selectAdItem picks the unit from
 * AdConfigHolder, applies a frequency limit and a rotating start index, and dispatchSource routes
 * currentSource to a per-network loader by its source key. Most load failures go through
 * handleError, which moves to the next entry of remainingSources via advanceSource and reports to
 * the listener only once that queue is empty. Size, audio and download-confirm settings are read
 * while a loader runs, so they must be set before loadAD.
 */
package com.renrotor.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.octopus.ad.NativeAd;
import com.octopus.ad.NativeAdListener;
import com.octopus.ad.NativeAdResponse;
import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;
import com.renrotor.sdk.bidding.TanxBiddingManager;
import com.renrotor.sdk.constant.UnadContants;
import com.renrotor.sdk.core.adn.AdnInitHelper;
import com.renrotor.sdk.core.adn.CsjInit;
import com.renrotor.sdk.core.adn.QumengInit;
import com.renrotor.sdk.core.adn.TakuInit;
import com.renrotor.sdk.core.adn.TanxInit;
import com.renrotor.sdk.core.adn.taku.ATNativeEventExListenerImpl;
import com.renrotor.sdk.core.adn.taku.AdRevenueListenerImpl;
import com.renrotor.sdk.core.manager.AdFrequencyLimiter;
import com.renrotor.sdk.dto.AdInfo;
import com.renrotor.sdk.dto.AdItem;
import com.renrotor.sdk.dto.SourceVO;
import com.renrotor.sdk.dto.UnadError;
import com.renrotor.sdk.listener.UNADDownloadConfirmCallBack;
import com.renrotor.sdk.listener.UNADDownloadConfirmListener;
import com.renrotor.sdk.utils.ClassAvailability;
import com.renrotor.sdk.utils.DisplayUtils;
import com.renrotor.sdk.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UNADFeedAd extends AdBase {

    /**
     * Receives every outward event. Each call site checks it for null, so a null listener silently
     * drops callbacks while most event reporting still runs.
     */
    private UNADFeedAdListener listener;
    private String adUnitId;
    /**
     * Context for every SDK, for string resources, preferences and dp/px conversion. The
     * pixel-based size setters read it, so it must be non-null before they are called.
     */
    private Activity activity;
    /**
     * Requested width in dp, where 0 or less means use the screen width. The dp setters and the
     * pixel setters both end up storing dp here.
     */
    private int adWidth;
    /**
     * Requested height in dp, where 0 or less means derive it from the unit's image style. The
     * jingdong loader writes both size fields when they are unset, so later fallback sources and
     * later loads on this instance see those values as if the caller had set them.
     */
    private int adHeight;
    /**
     * Placement id of the latest tencent, tanx, taku or bytedance request. The jingdong, qumeng
     * and octopus loaders take a parameter with the same name, which hides this field inside them.
     */
    private String slotId;
    /**
     * Created lazily on the first bytedance load and reused by this instance afterwards.
     */
    private TTAdNative ttAdNative;
    /**
     * Unit configuration chosen by selectAdItem. The loaders read it for style-based height rules.
     */
    private AdItem adItem;
    /**
     * Created on the first taku load and reused afterwards, so it keeps the placement id it was
     * created with.
     */
    private ATNative atNative;
    private boolean sourceExhausted = false;
    /**
     * Source being tried now. advanceSource replaces it, and the qumeng, octopus and tanx
     * callbacks read its floor price when an ad arrives.
     */
    private SourceVO currentSource;
    /**
     * Fallback queue in try order, holding SourceVO entries in a raw list. advanceSource pops from
     * the front.
     */
    private ArrayList remainingSources = new ArrayList();
    /**
     * Gates only the error event sent to AdEventReporter; listener callbacks ignore it.
     * selectAdItem overwrites it from the unit config.
     */
    private boolean logEnabled = true;
    /**
     * Read when a tencent ad arrives, not when it is requested.
     */
    private UNADDownloadConfirmListener downloadConfirmListener;
    /**
     * Read by createVideoOption when a tencent request is built; false makes autoplay muted.
     */
    private boolean audioEnabled = true;

    /**
     * Only stores the arguments; nothing is requested until loadAD.
     */
    public UNADFeedAd(Activity activity, String adUnitId, UNADFeedAdListener listener) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    /**
     * Requests one express ad from the tencent source. onNoAD, onRenderFail and any exception
     * while building the request fall back through handleError. The ad is handed out in onADLoaded
     * before rendering finishes. Exposure, click and close map back to the wrapper through the SDK
     * view's parent, so they pass null when that view is not a direct child of a UNADFeedAdView.
     */
    private void loadTencentAd(String placementId) {

        try {
            slotId = placementId;
            reportRequest(activity, adUnitId, "tencent", "6");
            ADSize anAdSize = new ADSize(-1, -2);
            NativeExpressAD adManager = new NativeExpressAD(activity, anAdSize, placementId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    handleError("tencent", new UnadError("" + adError.getErrorCode(), adError.getErrorMsg()));
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    if (listener != null) {
                        // Only the first ad is used, because loadAD(1) below asks for one.
                        UNADFeedAdView adView = new UNADFeedAdView(activity, list.get(0));
                        listener.onADReceive(adView);
                        reportLoaded(activity, adUnitId, "tencent", "6");

                        //设置下载确认回调
                        if (!list.isEmpty() && downloadConfirmListener != null) {
                            try {
                                list.get(0).setDownloadConfirmListener(new DownloadConfirmListener() {
                                    @Override
                                    public void onDownloadConfirm(Activity activity, int event, String msg, final DownloadConfirmCallBack callBack) {
                                        // Bridges the SDK's download prompt to the host app. The
                                        // host decides how to present it and answers through the
                                        // wrapper, which forwards cancel or confirm to the SDK's
                                        // own callback when that callback is non-null.
                                        downloadConfirmListener.onDownloadConfirm(activity, event, msg, new UNADDownloadConfirmCallBack() {
                                            @Override
                                            public void onCancel() {
                                                if (callBack != null) {
                                                    callBack.onCancel();
                                                }

                                            }

                                            @Override
                                            public void onConfirm() {
                                                if (callBack != null) {
                                                    callBack.onConfirm();
                                                }
                                            }
                                        });
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    handleError("tencent", new UnadError("-1", "onRenderFail"));
                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADExposure(NativeExpressADView nADView) {
                    UNADFeedAdView adView = null;
                    // Recovers the wrapper from the view hierarchy instead of keeping a reference
                    // from onADLoaded.
                    if (nADView.getParent() != null && nADView.getParent() instanceof UNADFeedAdView) {
                        adView = (UNADFeedAdView) nADView.getParent();
                    }
                    if (listener != null) {
                        listener.onADPresent(adView);
                    }
                    // Reported even when no listener is registered.
                    reportExposure(activity, adUnitId, "tencent", "6");
                }

                @Override
                public void onADClicked(NativeExpressADView nADView) {
                    if (listener != null) {
                        UNADFeedAdView adView = null;
                        if (nADView.getParent() != null && nADView.getParent() instanceof UNADFeedAdView) {
                            adView = (UNADFeedAdView) nADView.getParent();
                        }
                        listener.onADClicked(adView);
                    }
                    reportClick(activity, adUnitId, "tencent", "6");
                }

                @Override
                public void onADClosed(NativeExpressADView nADView) {
                    if (listener != null) {
                        UNADFeedAdView adView = null;
                        if (nADView.getParent() != null && nADView.getParent() instanceof UNADFeedAdView) {
                            adView = (UNADFeedAdView) nADView.getParent();
                        }
                        listener.onADClosed(adView);
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }
            });


            // 设置广告的视频播放策略
            VideoOption videoOption = createVideoOption();

            // The option carries the audioEnabled setting as it is at request time.
            if (videoOption != null) {
                adManager.setVideoOption(videoOption);
            }

            // 设定能够接受的视频最小时长
            adManager.setMinVideoDuration(0);
            // 设定能够接受的视频最大时长
            adManager.setMaxVideoDuration(0);
            // Asks for a single ad, matching the list.get(0) in onADLoaded.
            adManager.loadAD(1);

        } catch (Exception e) {
            e.printStackTrace();

            // Setup errors fall back under the generic unadsdk tag rather than the tencent one.
            handleError("unadsdk", new UnadError("-1", "no ads"));
        }


    }

    /**
     * Host-facing callbacks. For bytedance, onADReceive fires before rendering, and the rendered
     * view is attached later through setView. onADError fires when the last source fails, or for
     * render and event errors that some sources report without falling back. The view passed to
     * the other three can be null when a source cannot map the event back to its wrapper.
     */
    public interface UNADFeedAdListener {
        void onADReceive(UNADFeedAdView adView);

        void onADError(UnadError unadError);

        void onADPresent(UNADFeedAdView adView);

        void onADClicked(UNADFeedAdView adView);

        void onADClosed(UNADFeedAdView adView);
    }

    /**
     * Stores the next rotation start under one preferences key that does not include the unit id,
     * so all feed units on the device share one counter. Nothing is stored when activity is null.
     */
    private void saveFeedIndex(String index) {
        if (activity != null) {
            new PrefsHelper(activity).putString("feedad_index", index);
        }
    }

    /**
     * Validates the config and picks the starting source. Each failed check here reports through
     * reportError directly, so configuration errors never trigger fallback.
     */
    private void selectAdItem() {
        AdInfo adInfo = AdConfigHolder.adInfo;
        // The config must exist, contain units and have status "0"; otherwise A002 is reported.
        if (adInfo == null || adInfo.getAdUnits() == null || adInfo.getAdUnits().size() <= 0 || !"0".equals(adInfo.getStatus())) {
            reportError("unadsdk", new UnadError("A002", activity.getString(R.string.A002)));
            return;
        }
        int adIndex = 0;
        // The loop has no break, so if several Feed units share this id, the last one wins.
        for (AdItem item : adInfo.getAdUnits()) {
            if ("Feed".equals(item.getType())) {
                if (adUnitId.equals(item.getAdUnitId())) {
                    adItem = item;
                }
            }
        }
        if (adItem == null) {
            reportError("unadsdk", new UnadError("A003", activity.getString(R.string.A003)));
            return;
        }
        //判断广告是否启用
        if (!adItem.isEnable()) {
            reportError("unadsdk", new UnadError("A004", activity.getString(R.string.A004)));
            return;
        }

        //判断广告源是否为空
        if (adItem.getAdSource() == null || adItem.getAdSource().isEmpty()) {
            reportError("unadsdk", new UnadError("A003", activity.getString(R.string.A003)));
            return;
        }

        //设置index值
        for (int i = 0; i < adItem.getAdSource().size(); i++) {
            ((SourceVO) adItem.getAdSource().get(i)).setIndex(i);
        }
        try {
            // If reading the flag throws, logEnabled keeps its previous value.
            logEnabled = adItem.isOpenLogs();
        } catch (Exception e) {

        }

        if (activity == null) {
            reportError("unadsdk", new UnadError("A001", "context is null"));
            return;
        }
        // canCall judges the unit's interval and limit. The call is recorded before any network is
        // tried, so a load that later fails still counts toward the limit.
        boolean canCall = AdFrequencyLimiter.getInstance(activity).canCall(adItem.getAdUnitId(), adItem.getIntervalInt(), adItem.getLimit());
        if (!canCall) {
            reportError("unadsdk", new UnadError("A008", activity.getString(R.string.A008)));
            return;
        }
        AdFrequencyLimiter.getInstance(activity).recordCall(adItem.getAdUnitId());

        // The default "0" starts rotation at the first source. Example: saved "2", and
        // SourceSelector keeps it, so selection starts at 2 and "3" is saved after dispatch. If
        // SourceSelector asks for a reset, selection starts at 0 and "1" is saved.
        String feedadIndex = new PrefsHelper(activity).getString("feedad_index", "0");
        int savedIndex = Integer.parseInt(feedadIndex);

        if (!SourceSelector.shouldResetIndex(adItem, savedIndex)) {
            adIndex = savedIndex;
        }

        //选择广告源
        SourceVO sourceVO = SourceSelector.selectSource(adItem, adIndex, activity);
        currentSource = sourceVO;

        if (sourceVO == null) {
            reportError("unadsdk", new UnadError("A003", activity.getString(R.string.A003)));
            return;
        }
        //剩余的可用广告源
        ArrayList sources = SourceSelector.getFallbackSources(adItem, sourceVO);
        // Replaces any queue left from an earlier load on this instance.
        remainingSources = sources;
        // The save happens after dispatch returns, including any fallbacks that ran synchronously.
        // The saved value depends only on adIndex, not on which source finally served.
        dispatchSource();
        saveFeedIndex((adIndex + 1) + "");
    }

    /**
     * Routes currentSource to its loader by source key. An unknown key goes through handleError,
     * so it moves to the next source instead of ending the whole load. Both callers set
     * currentSource before calling this.
     */
    private void dispatchSource() {
        if ("tencent".equals(currentSource.getSource())) {
            loadTencentAd(currentSource.getId());
        } else if ("kuaishou".equals(currentSource.getSource())) {
            loadKuaishouAd(currentSource.getId());
        } else if ("bytedance".equals(currentSource.getSource())) {
            loadBytedanceAdSafely(currentSource.getId());
        } else if ("jingdong".equals(currentSource.getSource())) {
            loadJingdongAd(currentSource.getId());
        } else if ("octopus".equals(currentSource.getSource())) {
            // The octopus loader is always given null as its second argument from here.
            loadOctopusAd(currentSource.getId(), null);
        } else if ("qumeng".equals(currentSource.getSource())) {
            loadQumengAd(currentSource.getId());
        } else if ("tanx".equals(currentSource.getSource())) {
            loadTanxAd(currentSource.getId());
        } else if ("taku".equals(currentSource.getSource())) {
            loadTakuAd(currentSource.getId());
        } else {
            handleError("unadsdk", new UnadError("-1", "no ads"));
        }
    }

    /**
     * Stops with a direct error, without fallback, when the activity is gone or finishing or the
     * global SDK is not initialized. Otherwise it initializes the bytedance SDK lazily and posts
     * the actual load to the UI thread from the init callback.
     */
    private void loadBytedanceAdSafely(final String codeId) {
        if (activity == null || activity.isFinishing() || !UNAD.isInitSuccess()) {
            reportError("unadsdk", new UnadError("-1", "ad is not init"));
            return;
        }
        if (!CsjInit.isInitialized()) {
            CsjInit.initCsj(activity, () -> activity.runOnUiThread(() -> loadBytedanceAd(codeId)));
        } else {
            loadBytedanceAd(codeId);
        }
    }

    /**
     * Requests a jingdong feed ad sized in dp. The ad is delivered in onRenderSuccess, not on load
     * success. Load failures, a null rendered view and exceptions fall back, while render failure
     * reports directly without trying the next source.
     */
    private void loadJingdongAd(String slotId) {
        try {

            // Short-circuit: initJingdong runs only when the SDK is not yet initialized. The empty
            // branch lets the load continue, and a failed init falls back.
            if (AdnInitHelper.isInitialized() || AdnInitHelper.initJingdong(activity)) {
            } else {
                //加载下一层广告
                handleError("jingdong", new UnadError("-1", "没有找到合适的广告"));
                return;
            }
            // Fills the shared size fields when they are unset: width becomes the screen width in
            // dp, and height comes from the unit's image style for that width.
            if (adWidth <= 0) {
                int sw = DisplayUtils.getScreenWidth(activity);
                adWidth = DisplayUtils.pxToDp(activity, sw);
            }
            if (adHeight <= 0) {
                adHeight = UnadContants.AdStyles.calcImageHeight(adWidth, adItem);
            }
            reportRequest(activity, adUnitId, "jingdong", "6");
            JADSlot slot = new JADSlot.Builder().setSlotID(slotId)
                    .setSize(adWidth, adHeight).setCloseButtonHidden(false).build();
            JADFeed mFeed = new JADFeed(activity, slot);
            mFeed.loadAd(new JADFeedListener() {
                // Kept on the listener so exposure, click and close pass the same wrapper. It is
                // null until onRenderSuccess assigns it.
                UNADFeedAdView adView = null;

                // Nothing is delivered yet, because the view only exists once rendering succeeds.
                @Override
                public void onLoadSuccess() {

                }

                @Override
                public void onLoadFailure(int i, String s) {
                    //加载下一层广告
                    handleError("jingdong", new UnadError(i + "", s));
                }

                @Override
                public void onRenderSuccess(View view) {
                    if (view == null) {
                        //加载下一层广告
                        handleError("unadsdk", new UnadError("-1", "jd ad is null"));
                        return;
                    }
                    reportLoaded(activity, adUnitId, "jingdong", "6");
                    adView = new UNADFeedAdView(activity, view);
                    if (listener != null) {
                        listener.onADReceive(adView);
                    }
                }

                @Override
                public void onRenderFailure(int i, String s) {
                    // Reported straight to the host; the next source is not tried.
                    reportError("jingdong", new UnadError(i + "", "jd:" + s));
                }

                @Override
                public void onExposure() {
                    if (listener != null) {
                        listener.onADPresent(adView);
                    }
                    reportExposure(activity, adUnitId, "jingdong", "6");
                }

                @Override
                public void onClick() {
                    if (listener != null) {
                        listener.onADClicked(adView);
                    }
                    reportClick(activity, adUnitId, "jingdong", "6");
                }

                @Override
                public void onClose() {
                    if (listener != null) {
                        listener.onADClosed(adView);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

            handleError("jingdong", new UnadError("-1", "jd:no ads"));
        }
    }

    /**
     * Requests one qumeng ad. An init failure falls back, but an exception thrown by init is only
     * printed and the request still goes ahead. A floor-price check can reject the returned ad and
     * move to the next source. Close comes from the ad's state listener, while exposure and click
     * come from the event listener passed into the wrapper.
     */
    private void loadQumengAd(String slotId) {
        try {
            if (!QumengInit.isInitialized()) {
                boolean success = QumengInit.initQumeng(activity);
                if (!success) {
                    //加载下一层广告
                    handleError("qumeng", new UnadError("-1", "没有找到合适的广告"));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AdRequestParam param = new AdRequestParam.Builder()
                    .adslotID(slotId)
                    .adType(3)
                    .adCount(1)
                    .adViewContainer(null)
                    .adLoadListener(new AdRequestParam.ADLoadListener() {

                        // Shared by the state and event listeners, so each callback receives the
                        // wrapper made in onADLoaded.
                        UNADFeedAdView adView;

                        @Override
                        public void onADLoaded(final IMultiAdObject adObject) {
                            if (adObject == null) {
                                handleError("qumeng", new UnadError("-1", "qumeng ad is null"));
                                return;
                            }
                            try {
                                // When the source carries a floor price, it is compared with the
                                // returned eCPM. Floor "500" with eCPM 450 sends a loss notice and
                                // falls back. eCPM 500 or 600 sends a win notice with 500. A floor
                                // that does not parse is printed, and the ad is delivered as if no
                                // floor were set.
                                if (currentSource.getPrice() != null) {
                                    int srcp = Integer.parseInt(currentSource.getPrice());
                                    if (srcp > adObject.getECPM()) {
                                        adObject.lossNotice(srcp, "101", "toutiao");
                                        handleError("qumeng", new UnadError("-1", "qumeng price below floor"));
                                        return;
                                    } else {
                                        adObject.winNotice(srcp);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The event listener reads the adView field when an event fires, not
                            // when it is created.
                            adView = new UNADFeedAdView(activity, createEventListener(), adObject);
                            if (listener != null) {
                                listener.onADReceive(adView);
                            }
                            // Only state code 2 is forwarded, as a close; other codes are ignored.
                            adObject.setADStateListener(new IMultiAdObject.ADStateListener() {
                                @Override
                                public void onAdEvent(int what, Bundle extras) {
                                    if (what == 2) {
                                        if (listener != null) {
                                            listener.onADClosed(adView);
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onAdFailed(String reason) {
                            //加载下一层广告
                            handleError("qumeng", new UnadError("-1", "qumeng:" + reason));
                        }

                        private IMultiAdObject.ADEventListener createEventListener() {
                            return new IMultiAdObject.ADEventListener() {
                                @Override
                                public void onAdClick() {
                                    if (listener != null) {
                                        listener.onADClicked(adView);
                                    }
                                    reportClick(activity, adUnitId, "qumeng", "6");
                                }

                                @Override
                                public void onADExposed() {
                                    if (listener != null) {
                                        listener.onADPresent(adView);
                                    }
                                    reportExposure(activity, adUnitId, "qumeng", "6");
                                }

                                @Override
                                public void onAdFailed(String reason) {
                                    reportError("qumeng", new UnadError("-1", "qumeng:" + reason));
                                }
                            };
                        }
                    }).build();
            IMultiAdRequest multiRequest = AiClkAdManager.getInstance().createAdRequest();
            // A null request object counts as a load failure and falls back.
            if (multiRequest != null) {
                multiRequest.invokeADV(param);
            } else {
                handleError("qumeng", new UnadError("-1", "QUMENG:no ads"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            //加载下一层广告
            handleError("qumeng", new UnadError("-1", "QUMENG:no ads"));
        }
    }

    /**
     * Requests one tanx express ad, initializing the SDK against the Application on first use.
     * With a floor price, the returned list goes through bidding before one ad is bound. Errors,
     * timeouts, empty lists, failed bidding and exceptions all fall back through handleError.
     */
    private void loadTanxAd(String adspaceId) {
        try {
            slotId = adspaceId;
            if (!TanxInit.isInitialized()) {
                boolean success = TanxInit.initTanx(activity.getApplication());
                if (!success) {
                    handleError("tanx", new UnadError("-1", "没有找到合适广告"));
                    return;
                }
            }
            reportRequest(activity, adUnitId, "tanx", "6");
            // The accepted width is in dp: the screen width converted from pixels, unless adWidth
            // is set. No height is passed.
            int w300 = DisplayUtils.getScreenWidth(activity);
            int w = DisplayUtils.pxToDp(activity, w300);
            int realAdWidth = w;
            if (adWidth > 0) {
                realAdWidth = adWidth;
            }
            TanxAdSlot adSlot = new TanxAdSlot.Builder()
                    .adCount(1)
                    .pid(adspaceId)
                    .setExpressViewAcceptedSize(realAdWidth)
                    .build();
            // Final so the bidding callback and bindTanxAd can reuse the same loader.
            final ITanxAdLoader loader = TanxSdk.getSDKManager().createAdLoader(activity);
            final ITanxAdLoader.OnAdLoadListener<ITanxFeedExpressAd> listener = new ITanxAdLoader.OnAdLoadListener<ITanxFeedExpressAd>() {
                @Override
                public void onError(TanxError tanxError) {
                    handleError("tanx", new UnadError("-1", "tanx:" + tanxError.getMessage()));
                }

                @Override
                public void onLoaded(List<ITanxFeedExpressAd> list) {
                    if (list == null || list.isEmpty()) {
                        //加载下一层广告
                        handleError("tanx", new UnadError("-1", "tanx adlist is empty"));
                        return;
                    }
                    // Counted as loaded before bidding, so a bid that later fails has still been
                    // reported as loaded.
                    reportLoaded(activity, adUnitId, "tanx", "6");
                    // A null currentSource or a missing price skips bidding, and the first ad is
                    // bound directly.
                    boolean haveEcpm = currentSource != null && currentSource.getPrice() != null;
                    if (haveEcpm) {
                        try {
                            int targetEcpm = Integer.parseInt(currentSource.getPrice());
                            // TanxBiddingManager decides against the target eCPM. Only on success
                            // are the results sent back through the loader, whose callback binds
                            // the first surviving ad; an empty result falls back.
                            boolean biddingSuc = TanxBiddingManager.applyBiddingResults(list, targetEcpm);
                            if (biddingSuc) {
                                loader.biddingResult(list, result -> {
                                    if (result != null && !result.isEmpty()) {
                                        bindTanxAd(result.get(0), loader);
                                    } else {
                                        handleError("tanx", new UnadError("-1", "tanx bidding adlist is empty"));
                                    }
                                });
                            } else {
                                handleError("tanx", new UnadError("-1", "tanx bidding failed"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handleError("tanx", new UnadError("-1", "tanx bidding failed"));
                        }
                    } else {
                        bindTanxAd(list.get(0), loader);
                    }
                }

                @Override
                public void onTimeOut() {
                    //加载下一层广告
                    handleError("tanx", new UnadError("-1", "tanx load ad timeout"));
                }
            };
            loader.loadFeedAd(adSlot, listener);
        } catch (Exception e) {
            e.printStackTrace();

            handleError("tanx", new UnadError("-1", "Tanx:no ads"));
        }
    }

    /**
     * The listener is notified whatever logEnabled says. The reported string joins source, code
     * and message with "#", so tanx, -1 and "tanx load ad timeout" become tanx#-1#tanx load ad
     * timeout.
     */
    private void reportError(String adn, UnadError unadError) {
        if (listener != null) {
            listener.onADError(unadError);
        }
        String adnError = adn + "#" + unadError.getCode() + "#" + unadError.getMessage();
        if (logEnabled) {
            AdEventReporter.getInstance().reportError(activity, adUnitId, adnError, "6");
        }
    }

    /**
     * Wraps the ad view together with its loader, hands it out, then attaches events. Exposure and
     * click are reported on the SDK's commit callbacks rather than on show and click, so the
     * listener call and the report can happen at different moments. A null ad returns with no
     * callback, and an exception reports without fallback.
     */
    private void bindTanxAd(ITanxFeedExpressAd ad, ITanxAdLoader loader) {
        if (ad == null) {
            return;
        }
        try {
            UNADFeedAdView adView = null;
            adView = new UNADFeedAdView(activity, loader, ad.getAdView(activity));
            if (listener != null) {
                listener.onADReceive(adView);
            }
            final UNADFeedAdView fadView = adView;
            ad.setOnFeedAdListener(new ITanxFeedExpressAd.OnFeedAdListener() {
                @Override
                public void onAdClose(ITanxAd iTanxAd) {
                    if (listener != null) {
                        listener.onADClosed(fadView);
                    }
                }

                @Override
                public void onAdShow(ITanxAd iTanxAd) {
                    if (listener != null) {
                        listener.onADPresent(fadView);
                    }
                }

                @Override
                public void onClick(ITanxAd iTanxAd) {
                    if (listener != null) {
                        listener.onADClicked(fadView);
                    }
                }

                @Override
                public void onError(String s) {
                    reportError("tanx", new UnadError("-1", "tanx:" + s));
                }

                @Override
                public void onExposureCommitSuccess(ITanxAd iTanxAd) {
                    reportExposure(activity, adUnitId, "tanx", "6");
                }

                @Override
                public void onClickCommitSuccess(ITanxAd iTanxAd) {
                    reportClick(activity, adUnitId, "tanx", "6");
                }
            });
        } catch (Exception e) {
            reportError("tanx", new UnadError("-1", "tanx:" + e.getMessage()));
        }
    }

    /**
     * Each call runs a full new selection, including a new frequency check and a rotation step.
     */
    public void loadAD() {
        sourceExhausted = false;
        load();
    }

    private void load() {
        // Without global init, it reports an error and no source is tried.
        if (UNAD.isInitSuccess()) {
            // The base-class hook runs before selection starts.
            onLoadStart();
            selectAdItem();
        } else {
            reportError("unadsdk", new UnadError("-1", "adgo sdk is not initialized"));
        }
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setAdHeight(int adHeight) {
        // Stores the value unchanged, the same as setAdHeightInDp.
        this.adHeight = adHeight;
    }

    /**
     * 设置广告的实际高度, 单位dp. 默认根据屏幕宽度和平台返回的图片尺寸计算, 可不设置
     */
    public void setAdHeightInDp(int adHeighInDp) {
        // Stored unchanged; 0 or less keeps the automatic height.
        this.adHeight = adHeighInDp;
    }

    public void setAdHeightInPixel(int adHeighInPixel) {
        // Converted to dp once, with the activity's display, when the setter is called.
        this.adHeight = DisplayUtils.pxToDp(activity, adHeighInPixel);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public void setAdWidth(int adWidth) {
        // Stores the value unchanged, the same as setAdWidthInDp.
        this.adWidth = adWidth;
    }

    /**
     * 设置广告的实际宽度, 单位dp. 默认根据屏幕宽度和平台返回的图片尺寸计算, 可不设置
     */
    public void setAdWidthInDp(int adWidthInDp) {
        // Stored unchanged; 0 or less keeps the screen width.
        this.adWidth = adWidthInDp;
    }

    public void setAdWidthInPixel(int adWidthInPixel) {
        // Converted to dp once, with the activity's display, when the setter is called.
        this.adWidth = DisplayUtils.pxToDp(activity, adWidthInPixel);
    }

    /**
     * Requests one kuaishou feed ad. The configured id must parse as a long, and a parse failure
     * falls back before any request is reported. The interaction listener is attached before the
     * view is fetched, and the wrapper is created and delivered last.
     */
    private void loadKuaishouAd(String id) {
        try {
            long ksad = 0;
            try {
                ksad = Long.parseLong(id);
            } catch (NumberFormatException e) {
                handleError("kuaishou", new UnadError("-1", "adid NumberFormatException"));
                return;
            }
            // Works in pixels here: the screen width, or adWidth converted from dp.
            int w300 = DisplayUtils.getScreenWidth(activity);
            float adWidth2 = w300;
            if (this.adWidth > 0) {
                adWidth2 = DisplayUtils.dpToPx(activity, this.adWidth);
            }
            reportRequest(activity, adUnitId, "kuaishou", "6");
            KsScene scene = new KsScene.Builder(ksad)
                    .width((int) adWidth2)
                    .adNum(1)
                    .build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    handleError("kuaishou", new UnadError("" + code, msg));
                }

                // Shared by the interaction callbacks. It stays null until the view below is
                // wrapped, so events firing before that pass null.
                UNADFeedAdView adView = null;

                public void onFeedAdLoad(List<KsFeedAd> ksFeedAdList) {
                    if (ksFeedAdList == null || ksFeedAdList.isEmpty()) {
                        //加载下一层广告
                        handleError("unadsdk", new UnadError("-1", "ks ad is null"));
                        return;
                    }
                    reportLoaded(activity, adUnitId, "kuaishou", "6");
                    ksFeedAdList.get(0).setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (listener != null) {
                                listener.onADClicked(adView);
                            }
                            reportClick(activity, adUnitId, "kuaishou", "6");
                        }

                        @Override
                        public void onAdShow() {
                            if (listener != null) {
                                listener.onADPresent(adView);
                            }
                            reportExposure(activity, adUnitId, "kuaishou", "6");
                        }

                        @Override
                        public void onDislikeClicked() {
                            if (listener != null) {
                                listener.onADClosed(adView);
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });
                    View view = ksFeedAdList.get(0).getFeedView(activity);
                    // An Android view that already has a parent cannot be added to another
                    // container, so such a view is treated as missing and the load falls back.
                    if (view == null || view.getParent() != null) {
                        //加载下一层广告
                        handleError("unadsdk", new UnadError("-1", "ks ad is null"));
                        return;
                    }
                    adView = new UNADFeedAdView(activity, view);
                    if (listener != null) {
                        listener.onADReceive(adView);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            handleError("unadsdk", new UnadError("-1", "no ads"));
        }
    }

    /** The Octopus ad being loaded; its win or loss is notified when it answers. */
    private NativeAd octopusAd;

    /**
     * Requests an octopus native ad, first checking by class name that the library is present. The
     * request object is kept in octopusAd so the floor-price notices can be sent through it.
     * Delivery sets pixel layout params on the wrapper, and exposure, close and click come through
     * the event listener given to the wrapper.
     */
    private void loadOctopusAd(String slotId, final NativeAd adf) {
        try {
            // Without the library class, it falls back before any request is reported.
            if (!ClassAvailability.isClassAvailable("com.octopus.ad.NativeAd")) {
                handleError("unadsdk", new UnadError("-1", "找不到合适的广告"));
                return;
            }
            reportRequest(activity, adUnitId, "octopus", "6");
            octopusAd = new NativeAd(activity, slotId, new NativeAdListener() {
                UNADFeedAdView adView = null;

                @Override
                public void onAdFailed(int code) {
                    handleError("octopus", new UnadError("" + code, "octo:" + code));
                }

                @Override
                public void onAdLoaded(final NativeAdResponse response) {
                    if (response == null) {
                        //加载下一层广告
                        handleError("octopus", new UnadError("-1", "octo ad is null"));
                        return;
                    }
                    try {
                        // Same floor rule as qumeng: a floor above the returned price sends a loss
                        // notice and falls back; otherwise a win notice is sent with the floor.
                        if (currentSource.getPrice() != null) {
                            int srcp = Integer.parseInt(currentSource.getPrice());
                            if (srcp > response.getPrice()) {
                                octopusAd.sendLossNotice(srcp, "1002", "CSJ");
                                handleError("octopus", new UnadError("-1", "octopus price below floor"));
                                return;
                            } else {
                                octopusAd.sendWinNotice(srcp);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    reportLoaded(activity, adUnitId, "octopus", "6");
                    adView = new UNADFeedAdView(activity, createEventListener(), response);
                    // Screen width in pixels, or adWidth converted from dp. The height wraps
                    // content.
                    int w300 = DisplayUtils.getScreenWidth(activity);
                    if (adWidth > 0) {
                        w300 = adWidth;
                        w300 = DisplayUtils.dpToPx(activity, w300);
                    }
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) w300, ViewGroup.LayoutParams.WRAP_CONTENT);
                    adView.setLayoutParams(params);
                    if (listener != null) {
                        listener.onADReceive(adView);
                    }
                }

                private NativeAdEventListener createEventListener() {
                    return new NativeAdEventListener() {

                        public void onADExposed() {
                            if (listener != null) {
                                listener.onADPresent(adView);
                            }
                            reportExposure(activity, adUnitId, "octopus", "6");
                        }

                        public void onAdClose() {
                            if (listener != null) {
                                listener.onADClosed(adView);
                            }
                        }

                        public void onAdClick() {
                            if (listener != null) {
                                listener.onADClicked(adView);
                            }
                            reportClick(activity, adUnitId, "octopus", "6");
                        }

                        public void onAdRenderFailed(int errorNo) {
                            reportError("octopus", new UnadError("-1", "octo 渲染错误"));
                        }
                    };
                }
            });
            //使用浏览器打开广告
            octopusAd.openAdInNativeBrowser(true);
            // The browser option has to be set on the request before it is sent.
            octopusAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();

            handleError("unadsdk", new UnadError("-1", "Octopus:no ads"));
        }

    }

    /**
     * Requests one bytedance express ad through the lazily created ttAdNative. The wrapper is
     * handed out as soon as the ad loads, and bindBytedanceListener attaches the rendered view
     * later. API errors and exceptions fall back, but an empty ad list reports without trying the
     * next source.
     */
    private void loadBytedanceAd(String id) {
        try {
            slotId = id;

            if (ttAdNative == null) {
                ttAdNative = UNAD.getTTAdManager().createAdNative(activity);
            }
            // The express width is in dp from the display metrics, for example 1080 px at density
            // 3.0 gives 360. adWidth replaces it when set.
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            float expressViewWidth = dm.widthPixels / dm.density;
            if (adWidth > 0) {
                expressViewWidth = adWidth;
            }

            // The image width stays in pixels. Both accepted sizes pass 0 as height.
            int w300 = (int) DisplayUtils.getScreenWidth(activity);
            float imgWidth = w300;
            if (adWidth > 0) {
                imgWidth = DisplayUtils.dpToPx(activity, adWidth);
            }

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(slotId)
                    .setAdCount(1)
                    .setImageAcceptedSize((int) imgWidth, 0)
                    .setExpressViewAcceptedSize(expressViewWidth, 0)
                    .build();

            reportRequest(activity, adUnitId, "bytedance", "6");
            ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    handleError("bytedance", new UnadError("" + code, message));
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.isEmpty()) {
                        reportError("bytedance", new UnadError("-1", "not ad"));
                        return;
                    }
                    // The wrapper is created before rendering, so it holds the ad until
                    // onRenderSuccess attaches the view.
                    UNADFeedAdView adView = new UNADFeedAdView(activity, ads.get(0));
                    if (listener != null) {
                        listener.onADReceive(adView);
                    }
                    reportLoaded(activity, adUnitId, "bytedance", "6");
                    bindBytedanceListener(ads.get(0), adView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handleError("unadsdk", new UnadError("-1", "no ads"));
        }
    }

    /**
     * Attaches render and interaction handling for one bytedance ad. Render success attaches the
     * view and dislike handling to the given wrapper. Click and show instead find the wrapper
     * through the view's parent and pass null when that parent is not a UNADFeedAdView.
     */
    private void bindBytedanceListener(TTNativeExpressAd ad, UNADFeedAdView adView) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (listener != null) {
                    // This local hides the adView parameter; only the parent lookup is used here.
                    UNADFeedAdView adView = null;
                    if (view.getParent() != null && view.getParent() instanceof UNADFeedAdView) {
                        adView = (UNADFeedAdView) view.getParent();
                    }
                    listener.onADClicked(adView);
                }
                reportClick(activity, adUnitId, "bytedance", "6");
            }

            @Override
            public void onAdShow(View view, int type) {
                UNADFeedAdView adView = null;
                if (view.getParent() != null && view.getParent() instanceof UNADFeedAdView) {
                    adView = (UNADFeedAdView) view.getParent();
                }
                if (listener != null) {
                    listener.onADPresent(adView);
                }
                reportExposure(activity, adUnitId, "bytedance", "6");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failure reports directly, without trying the next source.
                reportError("bytedance", new UnadError("-1", "onRenderFail"));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //横图样式下渲染高度过高时不展示, 直接按关闭处理
                float heightBase = 180;
                // For example, a rendered height of 200 on a horizontal-image unit is at least
                // 180, so the ad is reported closed and never attached, while 150 would proceed.
                if (height >= heightBase && UnadContants.AdStyles.isHorizontalImage(adItem)) {
                    if (listener != null) {
                        listener.onADClosed(adView);
                    }
                    return;
                }
                // Dislike handling is bound before the view is attached to the wrapper.
                bindDislikeCallback(ad, adView);
                adView.setView(view);
            }
        });

    }

    /**
     * Runs from onNativeAdLoaded. It does nothing unless atNative reports ready. If no cached ad
     * comes back, it only logs and returns, with no error and no fallback. onADReceive fires
     * before the event and dislike listeners are attached.
     */
    private void showTakuNativeAd() {
        if (atNative != null && atNative.checkAdStatus().isReady()) {
            final UNADFeedAdView takuView;
            final com.anythink.nativead.api.NativeAd nativeAd = atNative.getNativeAd(buildTakuShowConfig());
            if (nativeAd != null) {
                takuView = new UNADFeedAdView(activity, nativeAd);
                if (listener != null) {
                    listener.onADReceive(takuView);
                }
            } else {
                if (UNAD.DEBUGLOG) {
                    Log.d("taku", "this placement no cache!");
                }
                return;
            }

            nativeAd.setAdRevenueListener(new AdRevenueListenerImpl());

            nativeAd.setNativeEventListener(new ATNativeEventExListenerImpl() {
                @Override
                public void onAdClicked(ATNativeAdView et, ATAdInfo entity) {
                    // The super calls keep the base listener's handling before the host is
                    // notified.
                    super.onAdClicked(et, entity);
                    if (listener != null) {
                        listener.onADClicked(takuView);
                    }
                    reportClick(activity, adUnitId, "taku", "6");
                }

                @Override
                public void onAdImpressed(ATNativeAdView et, ATAdInfo entity) {
                    super.onAdImpressed(et, entity);
                    if (listener != null) {
                        listener.onADPresent(takuView);
                    }
                    reportExposure(activity, adUnitId, "taku", "6");
                }
            });

            // view的关闭按钮被点击
            nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView nativeAdView, ATAdInfo atAdInfo) {
                    if (UNAD.DEBUGLOG) {
                        Log.i("taku", "native ad onAdCloseButtonClick");
                    }
                    if (listener != null) {
                        listener.onADClosed(takuView);
                    }
                }
            });
        }
    }

    /**
     * Every taku show uses the same fixed custom-ext string.
     */
    private ATShowConfig buildTakuShowConfig() {
        ATShowConfig.Builder builder = new ATShowConfig.Builder();
        ATShowConfig sc = builder.showCustomExt("native_ad_show_custom_ext").build();
        return sc;
    }

    /**
     * Requests a taku native ad, initializing the SDK against the Application on first use. The ad
     * is shown from the network listener through showTakuNativeAd. Sizes are passed in pixels as
     * local extras before makeAdRequest. Load failures and exceptions fall back.
     */
    private void loadTakuAd(String placementId) {
        try {
            slotId = placementId;
            if (!TakuInit.isInitialized()) {
                boolean success = TakuInit.initTaku(activity.getApplication());
                if (!success) {
                    //加载下一层广告
                    handleError("taku", new UnadError("-1", "taku:没有找到合适广告"));
                    return;
                }
            }
            reportRequest(activity, adUnitId, "taku", "6");
            // Skipped on later loads, which reuse the existing instance and its listener.
            if (atNative == null) {
                atNative = new ATNative(activity, placementId, new ATNativeNetworkListener() {
                    @Override
                    public void onNativeAdLoaded() {
                        if (UNAD.DEBUGLOG) {
                            Log.i("unadsdk", "onNativeAdLoaded");
                        }
                        UNADFeedAd.this.showTakuNativeAd();
                    }

                    @Override
                    public void onNativeAdLoadFail(com.anythink.core.api.AdError error) {
                        if (UNAD.DEBUGLOG) {
                            Log.i("taku", "onNativeAdLoadFail:" + error.getFullErrorInfo());
                        }
                        handleError("taku", new UnadError("-1", "taku:" + error.getFullErrorInfo()));
                    }
                });
            }
            // Both sizes are in pixels: the screen width or adWidth converted from dp, and the
            // height from adHeight or else from the image style using that pixel width.
            int w300 = (int) DisplayUtils.getScreenWidth(activity);
            float realAdWidth = w300;
            if (adWidth > 0) {
                realAdWidth = DisplayUtils.dpToPx(activity, adWidth);
            }
            float realAdHeight;
            if (adHeight > 0) {
                realAdHeight = DisplayUtils.dpToPx(activity, adHeight);
            } else {
                realAdHeight = UnadContants.AdStyles.calcImageHeight(realAdWidth, adItem);
            }
            HashMap<String, Object> networkSetting = new HashMap<String, Object>();
            networkSetting.put("key_width", realAdWidth);
            networkSetting.put("key_height", realAdHeight);
            // These two extra keys are added only when the caller set no height.
            if (adHeight <= 0) {
                networkSetting.put("tt_image_height", 0);
                networkSetting.put("gdtad_height", -2);
            }
            atNative.setLocalExtra(networkSetting);
            atNative.makeAdRequest();
        } catch (Exception e) {
            // The exception is not printed; only its message goes into the error.
            handleError("taku", new UnadError("-1", "taku:" + e.getMessage()));
        }
    }

    /**
     * Central failure path. While sources remain, it tries the next one and this error is dropped.
     * Only the last failure reaches reportError, tagged with the name that source passed.
     */
    private void handleError(String adn, UnadError unadError) {
        if (remainingSources != null && !remainingSources.isEmpty()) {
            advanceSource();
        } else {
            reportError(adn, unadError);
        }
    }

    /**
     * Removes the current source from the queue if it is still there, matched by index and scanned
     * from the end, then pops the front and dispatches it. Example: current index 0 with queue [1,
     * 2]: nothing matches, so 1 is popped and dispatched, leaving [2]. If 1 fails, 2 is popped,
     * leaving []. If 2 fails, handleError sees an empty queue and reports.
     */
    private void advanceSource() {
        sourceExhausted = true;
        //剩余列表移除当前已经尝试过的
        for (int i = remainingSources.size() - 1; i >= 0; i--) {
            SourceVO temp = (SourceVO) remainingSources.get(i);
            if (currentSource.getIndex() == temp.getIndex()) {
                remainingSources.remove(i);
                break;
            }
        }
        if (remainingSources.size() > 0) {
            currentSource = (SourceVO) remainingSources.get(0);
            remainingSources.remove(0);
            dispatchSource();
        }
    }

    /**
     * Choosing any dislike option reports a close with the given wrapper; show and cancel are
     * ignored.
     */
    private void bindDislikeCallback(TTNativeExpressAd ad, UNADFeedAdView view) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (listener != null) {
                    listener.onADClosed(view);
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 默认打开
     */
    public void enableAudio(boolean enable) {
        // Takes effect only for tencent requests started after the call, through
        // createVideoOption.
        audioEnabled = enable;
    }

    /**
     * Autoplay is muted exactly when audio is disabled. The detail page is always unmuted.
     */
    private VideoOption createVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(!audioEnabled);

        builder.setDetailPageMuted(false);
        return builder.build();
    }

    /**
     * 设置下载确认回调，开发者在回调里根据弹窗场景自行渲染展示
     * 注意：任何错误下都不影响回调，开发者需在回调中保证至少一层回调，在任何情况下都不调用回调会导致下载流程中断，出现无法下载的问题
     *
     * @param listener 下载确认回调的渲染和展示由开发者处理
     */
    public void setDownloadConfirmListener(UNADDownloadConfirmListener listener) {
        // Only tencent ads use this listener, and only when it is set before the ad arrives.
        this.downloadConfirmListener = listener;
    }
}
