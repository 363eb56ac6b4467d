/*
 * Loads Tanx native ads for the mediation layer as either plain feed ads (ITanxFeedAd) or express
 * feed ads (ITanxFeedExpressAd), and returns them wrapped as CustomNativeAd objects. A load first
 * reads the server and local extras into fields. It then has the shared TanxATInitManager
 * initialize the Tanx SDK, and picks the request path from unitType once init succeeds. Both paths
 * put the request id into networkInfoMap. They then pass the wrapped ads and their loader to the
 * manager, which reports them as a bid result or as a plain cache load, depending on the bidding
 * flag set by startBiddingRequest.
 */
package com.anythink.network.tanx;

import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ATSDKGlobalSetting;
import com.anythink.core.api.ATSDKUtils;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TanxATAdapter extends CustomNativeAdapter {

    static final String TAG = "TanxATAdapter";
    ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd> adLoadListener;
    /**
     * Rebuilt as a fresh map on every load in readParams; the request id goes into it, and every
     * wrapped ad of that load shares the same map.
     */
    Map<String, Object> networkInfoMap;
    String placementId;
    boolean videoMuted;
    boolean videoAutoplay;
    /**
     * Set only by startBiddingRequest and never reset here; it decides both the request count in
     * loadAds and which listener handleAdCacheLoadedCallback reports to.
     */
    boolean bidding;
    /**
     * Value 2 selects requestFeedAd; any other value, including the default 1, selects
     * loadFeedExpressAd.
     */
    int unitType;
    /**
     * Holds the first ad of the most recent express load; this is the ad that gets priced when
     * bidding.
     */
    ITanxFeedExpressAd feedAd;
    /**
     * Width handed to setExpressViewAcceptedSize; computeExpressWidth sets it before each load.
     */
    int expressWidth;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return TanxATInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        return networkInfoMap;
    }

    @Override
    public void destory() {

    }

    @Override
    public String getNetworkName() {

        return TanxATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkPlacementId() {

        return placementId;
    }

    @Override
    public String getNetworkSDKVersion() {

        return TanxATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {


        // Must run before the placement check, because placementId is only assigned inside
        // readParams.
        readParams(context, serverExtra, localExtra);

        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", "Tanx: pid is empty.");
            return;
        }

        // Init fails unless the application context is an Application; see
        // TanxATInitManager.initSDK.
        final Context appContext = context.getApplicationContext();

        TanxATInitManager manager = TanxATInitManager.getInstance();
        manager.initSDK(appContext, serverExtra, new MediationInitCallback() {

            @Override
            public void onSuccess() {
                // Loading starts only once init succeeds, whether Tanx was already initialized,
                // init ran now, or this callback was queued behind an init already in progress.
                loadAds(appContext);
            }

            @Override
            public void onFail(String msg) {
                notifyATLoadFail("", msg);
            }
        });
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // Must be set before the load so that loadAds asks for a single ad and the result goes to
        // the bidding listener instead of the load listener.
        bidding = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    private void loadFeedExpressAd(final Context context, int finalRequestNum) {

        final ITanxAdLoader feedAdLoader = TanxSdk.getSDKManager().createAdLoader(context);
        // Asks for finalRequestNum express ads for this placement, sized to expressWidth.
        feedAdLoader.loadFeedAd(new TanxAdSlot.Builder().adCount(finalRequestNum).
                pid(placementId).
                setExpressViewAcceptedSize(expressWidth).build(), new ITanxAdLoader.OnAdLoadListener<ITanxFeedExpressAd>() {
            @Override
            public void onError(TanxError error) {
                notifyATLoadFail(String.valueOf(error.getCode()), error.getMessage());
            }

            @Override
            public void onLoaded(List<ITanxFeedExpressAd> adList) {
                if (adList == null || adList.size() == 0) {
                    notifyATLoadFail("", "Tanx load failed: ad is empty");
                    return;
                }
                // Only this first ad is priced and used as the bidding subject, but every ad in
                // the list is wrapped below.
                feedAd = adList.get(0);
                if (feedAd == null) {
                    notifyATLoadFail("", "Tanx load failed: ad is empty");
                    return;
                }

                TanxATInitManager.getInstance().fillExtraData(networkInfoMap, feedAd);
                List<TanxATNativeExpressAd> atNativeCollect = new ArrayList<>();
                for (ITanxFeedExpressAd tanxCardAd : adList) {
                    TanxATNativeExpressAd atNative = new TanxATNativeExpressAd(context, tanxCardAd, networkInfoMap);
                    atNativeCollect.add(atNative);
                }
                if (atNativeCollect.size() == 0) {
                    notifyATLoadFail("", "Tanx: no fill");
                    return;
                }
                CustomNativeAd[] cust = atNativeCollect.toArray(new CustomNativeAd[atNativeCollect.size()]);
                // The loader travels with the first ad so that the bid notice can later report a
                // win or loss through it.
                TanxATInitManager.getInstance().handleAdCacheLoadedCallback(bidding, feedAdLoader, feedAd, mBiddingListener, mLoadListener, cust);
            }

            @Override
            public void onTimeOut() {
                notifyATLoadFail("", "Tanx load failed: timeout");
            }
        });
    }

    private void readParams(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // The placement id comes from the server key pid; an empty value makes the load fail at
        // once.
        placementId = ATInitMediation.getStringFromMap(serverExtra, "pid");
        unitType = ATInitMediation.getIntFromMap(serverExtra, "unit_type", 1);
        // Autoplay is on only when video_autoplay is exactly 0; a missing key reads as 2, so
        // autoplay stays off by default.
        videoAutoplay = ATInitMediation.getIntFromMap(serverExtra, "video_autoplay", 2) == 0;
        // Muted unless the server sends a video_muted value other than 1. A non-null global mute
        // setting overrides that either way; for example, server 1 with global false leaves the
        // video unmuted.
        videoMuted = ATInitMediation.getIntFromMap(serverExtra, "video_muted", 1) == 1;
        Boolean isGlobalMute = ATSDKGlobalSetting.isGlobalMute;
        if (isGlobalMute != null) {
            videoMuted = isGlobalMute;
        }
        computeExpressWidth(context, localExtra, serverExtra);
        networkInfoMap = new HashMap<>();
    }

    // 获取渲染宽度
    private void computeExpressWidth(Context context, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // Caller-supplied width in pixels, used only when the server size gives no positive width.
        int expressViewWidth = ATInitMediation.getIntFromMap(localExtra, "key_width");
        int adsize = 0;
        // For mixed native placements the server size string takes priority, for example 640x100
        // gives adsize 640. A null size throws inside the try and leaves adsize at 0.
        if (isMixNative()) {
            String size = ATInitMediation.getStringFromMap(serverExtra, "size");
            try {
                if (size.contains("x")) {
                    String[] infos = size.split("x");
                    if (infos.length > 0) {
                        adsize = Integer.parseInt(infos[0]);
                    }
                }
            } catch (Throwable th) {
            }
        }

        // A server width is used as it is. The pixel width, or the screen width when key_width is
        // missing or not positive, goes through px2dip instead.
        if (adsize > 0) {
            expressWidth = adsize;
        } else {
            if (expressViewWidth <= 0) {
                expressViewWidth = context.getResources().getDisplayMetrics().widthPixels;
            }
            expressWidth = ATSDKUtils.px2dip(context, expressViewWidth);
        }
    }

    private void loadAds(Context context) {

        // Non-bidding loads ask for at least 3 ads: mRequestNum 1 gives 3 and mRequestNum 5 gives
        // 5. Bidding loads ask for 1.
        int finalRequestNum = 3;

        if (bidding) {
            finalRequestNum = 1;
        } else {
            finalRequestNum = Math.max(mRequestNum, finalRequestNum);
        }

        if (unitType == 2) {
            requestFeedAd(context, finalRequestNum);
        } else {
            loadFeedExpressAd(context, finalRequestNum);
        }

    }

    private void requestFeedAd(final Context context, int finalRequestNum) {


        // Plain feed ads go through the core request loader, and that loader is later handed to
        // the bid notice.
        final ITanxRequestLoader requestLoader = TanxCoreSdk.getSDKManager().createRequestLoader(context);
        TanxAdSlot.Builder builder = new TanxAdSlot.Builder().adCount(finalRequestNum).pid(placementId);
        // Autoplay maps to play under WiFi; otherwise WiFi play is turned off and autoplay is
        // disabled outright.
        if (videoAutoplay) {// Auto-play under WiFi
            builder.setPlayUnderWifi(true);// WiFi
        } else {// Disable auto-play
            builder.setPlayUnderWifi(false);
            builder.setNotAutoPlay(true);// Disable auto-play
        }
        builder.setVideoParam(new VideoParam(videoMuted, false));/*设置视频是否静音和是否显示video controller*/

        requestLoader.request(builder.build(), new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {
            @Override
            public void onSuccess(List<ITanxFeedAd> result) {

                if (result == null || result.size() == 0) {
                    notifyATLoadFail("", "Tanx load failed: ad is empty");
                    return;
                }
                // A local variable that shadows the feedAd field; only this first ad is priced
                // when bidding.
                ITanxFeedAd feedAd = result.get(0);
                if (feedAd == null) {
                    notifyATLoadFail("", "Tanx load failed: ad is empty");
                    return;
                }

                TanxATInitManager.getInstance().fillExtraData(networkInfoMap, feedAd);
                List<TanxATNativeAd> atNativeCollect = new ArrayList<>();

                for (ITanxFeedAd tanxCardAd : result) {
                    // The loop stops at the first ad lacking bid info or a creative item, so ads
                    // after it are dropped even if they are complete. If the first ad fails this
                    // check, the list stays empty and the load fails with no fill.
                    if (null == tanxCardAd ||
                            null == tanxCardAd.getBidInfo() ||
                            null == tanxCardAd.getBidInfo().getCreativeItem()) {
                        break;
                    }
                    TanxATNativeAd atNative = new TanxATNativeAd(context, tanxCardAd, networkInfoMap);
                    atNativeCollect.add(atNative);
                }

                if (atNativeCollect.size() == 0) {
                    notifyATLoadFail("", "Tanx: no fill");
                    return;
                }

                CustomNativeAd[] cust = atNativeCollect.toArray(new CustomNativeAd[atNativeCollect.size()]);
                TanxATInitManager.getInstance().handleAdCacheLoadedCallback(bidding, requestLoader, feedAd, mBiddingListener, mLoadListener, cust);
            }

            @Override
            public void onError(TanxError error) {
                notifyATLoadFail(String.valueOf(error.getCode()), error.getMessage());
            }

            @Override
            public void onTimeOut() {
                notifyATLoadFail("", "Tanx load failed: timeout");
            }
        });
    }

}
