/*
 * Adapts the Tanx SDK's rewarded express ad to the mediation's custom rewarded video contract. A
 * load or bidding request parses the placement id and mute setting, then initializes the SDK
 * through TanxATInitManager. Once RewardInitCallback reports success, loadAd requests one ad, and
 * its listener stores the ad, fills networkInfoMap and hands it to the init manager's
 * loaded-callback helpers. show attaches a play listener that maps SDK events onto
 * mImpressionListener, with playEndSent and rewardClosed making play-end and close fire once each.
 * destory detaches that listener and releases the ad.
 */
package com.anythink.network.tanx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.bean.RewardParam;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.ui.TanxSdk;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ATSDKGlobalSetting;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TanxATRewardedVideoAdapter extends CustomRewardVideoAdapter {
    static final String TAG = TanxATRewardedVideoAdapter.class.getSimpleName();

    /**
     * Read from the "pid" server extra; when it is empty, loading fails before SDK init.
     */
    String placementId;
    /**
     * Passed to VideoParam at show time; it is true unless "video_muted" holds a value other than
     * 1, and a non-null global mute setting overrides it.
     */
    boolean mute;

    /**
     * First ad from the last successful load; while it is non-null, isAdReady reports true and
     * show proceeds.
     */
    ITanxRewardExpressAd rewardAd;
    /**
     * Kept as a field so destory can drop the reference to the load listener.
     */
    ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd> adLoadListener;

    /**
     * Recreated on every parse, then filled with ad data, the ad type and, during play, reward
     * info under "at_reward_info".
     */
    Map<String, Object> networkInfoMap;

    /**
     * Type reported by the loaded ad. It picks the loaded-callback helper, with 30 and 31 taking
     * the data-loaded one, and type 32 makes reward and error events also close the ad.
     */
    int adType;

    /**
     * Set by startBiddingRequest and forwarded to the init manager's loaded-callback helpers
     * together with both listeners.
     */
    boolean isBidding;
    /**
     * Once-only guards: each is set the first time its dispatch method runs, so repeated SDK
     * callbacks for the same event are dropped.
     */
    boolean playEndSent;
    boolean rewardClosed;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return TanxATInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public void destory() {
        // Clears the ad's listener before destroying the ad, so no play callbacks reach this
        // adapter afterwards.
        if (rewardAd != null) {
            rewardAd.setOnRewardAdListener(null);
            rewardAd.destroy();
        }

        adLoadListener = null;
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        return networkInfoMap;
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
    public boolean isAdReady() {
        // True as soon as onLoaded has stored an ad, whichever loaded-callback path followed.
        return rewardAd != null;
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        // Parses the extras first so placementId and networkInfoMap are fresh; with an empty pid
        // the load fails without touching the SDK.
        parseParams(serviceExtras, localExtras);

        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", " pid is empty.");
            return;
        }

        // The application context is used for init and for the later load, so the loader is
        // created from it rather than from the caller's context.
        final Context applicationContext = context.getApplicationContext();
        TanxATInitManager.getInstance().initSDK(applicationContext, serviceExtras, new RewardInitCallback(this, applicationContext));
    }

    @Override
    public void show(Activity activity) {
        // Does nothing when no ad is loaded or no activity is given. The listener is attached just
        // before showAd, so this playback's events reach the current mImpressionListener.
        if (rewardAd != null && activity != null) {
            rewardAd.setOnRewardAdListener(new ITanxRewardExpressAd.OnRewardAdListener() {
                @Override
                public void onVideoError(TanxPlayerError tanxPlayerError) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayFailed(String.valueOf(tanxPlayerError.getCode()), tanxPlayerError.getMessage());
                    }
                }

                @Override
                public void onSkippedVideo() {
                    // Only records dismiss type 2; no listener call is made here.
                    mDismissType = 2;
                }

                @Override
                public void onError(TanxError tanxError) {
                    Log.e(TAG, "onError: " + tanxError.getCode() + ", " + tanxError.getMessage());
                    // An error during play is stored as reward info with the SDK's code and
                    // message, reported as a failed reward, and ends a type 32 ad.
                    Map<String, Object> rewardInfo = new HashMap<>();
                    rewardInfo.put("tanx_reward_error_code", tanxError.getCode());
                    rewardInfo.put("tanx_reward_error_msg", tanxError.getMessage());
                    networkInfoMap.put("at_reward_info", rewardInfo);

                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardFailed();
                    }

                    closeOnAdType32();
                }

                @Override
                public void onRewardArrived(boolean result, int rewardType, Map<String, Object> extraInfo) {
                    // A reward implies the video finished, so play-end is dispatched here too; the
                    // guard keeps it to a single call if onVideoComplete also fires.
                    dispatchPlayEnd();

                    Log.e(TAG, "onRewardArrived: isRewardValid=" + result + ", rewardType=" + rewardType + ", extraInfo=" + extraInfo);

                    // Replaces any earlier "at_reward_info" entry. A true result maps to onReward,
                    // and false maps to onRewardFailed.
                    Map<String, Object> rewardInfo = new HashMap<>();
                    rewardInfo.put("tanx_reward_type", rewardType);
                    rewardInfo.put("tanx_reward_extra_info", extraInfo);
                    networkInfoMap.put("at_reward_info", rewardInfo);

                    if (mImpressionListener != null) {
                        if (result) {
                            mImpressionListener.onReward();
                        } else {
                            mImpressionListener.onRewardFailed();
                        }
                    }

                    closeOnAdType32();
                }

                // Type 32 ads close as soon as a reward or error arrives; dispatchAdClosed's guard
                // stops a later onAdClose from repeating the close.
                void closeOnAdType32() {
                    if (adType == 32) {
                        dispatchAdClosed();
                    }
                }

                @Override
                public void onVideoComplete() {
                    dispatchPlayEnd();
                }

                @Override
                public void onAdClose() {
                    dispatchAdClosed();
                }

                @Override
                public void onAdShow(ITanxRewardVideoAd iTanxRewardVideoAd) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayStart();
                    }
                }

                @Override
                public void onAdClicked(TanxAdView tanxAdView, ITanxRewardVideoAd iTanxRewardVideoAd) {
                    if (mImpressionListener != null) {
                        mImpressionListener.onRewardedVideoAdPlayClicked();
                    }
                }

                @Override
                public void onExposureCommitSuccess(ITanxRewardVideoAd iTanxRewardVideoAd) {

                }

                @Override
                public void onClickCommitSuccess(ITanxRewardVideoAd iTanxRewardVideoAd) {

                }
            });

            // The mute value from parseParams, where a non-null global setting wins, is applied
            // per show through VideoParam.
            VideoParam videoParam = new VideoParam();
            videoParam.mute = mute;

            rewardAd.showAd(activity, videoParam);
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBiddingListener biddingListener) {
        // Flags bidding before taking the shared load path. It returns true even when the load
        // fails at once, such as with an empty pid; such failures arrive through notifyATLoadFail.
        isBidding = true;
        loadCustomNetworkAd(context, serverExtras, localExtras);
        return true;
    }

    private void dispatchAdClosed() {
        // Sends the close at most once per adapter instance. The flag is set before the listener
        // check, so a close with no listener attached still counts.
        if (!rewardClosed) {
            rewardClosed = true;
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdClosed();
            }
        }
    }

    private void dispatchPlayEnd() {
        // Same once-only pattern as dispatchAdClosed, so both onVideoComplete and onRewardArrived
        // can call it safely in either order.
        if (!playEndSent) {
            playEndSent = true;
            if (mImpressionListener != null) {
                mImpressionListener.onRewardedVideoAdPlayEnd();
            }
        }
    }

    private void parseParams(Map<String, Object> serviceExtras, Map<String, Object> localExtras) {
        placementId = ATInitMediation.getStringFromMap(serviceExtras, "pid");
        // Example: "video_muted" set to 0 gives false, and a missing key defaults to 1 and gives
        // true. A non-null global setting then overrides either result.
        mute = ATInitMediation.getIntFromMap(serviceExtras, "video_muted", 1) == 1;
        Boolean isGlobalMute = ATSDKGlobalSetting.isGlobalMute;
        if (isGlobalMute != null) {
            mute = isGlobalMute;
        }
        networkInfoMap = new HashMap<>();
    }

    void loadAd(Context context) {
        // The slot carries the placement id, a media user id resolved from mUserId, and reward
        // params. The load then runs on a freshly created loader, which the listener captures for
        // the loaded-callback helpers.
        TanxAdSlot slot = new TanxAdSlot.Builder()
                .pid(placementId)
                .setMediaUid(TanxATInitManager.getInstance().resolveUserId(context, mUserId))
                .setRewardParam(new RewardParam(true, true, true))
                .build();

        ITanxAdLoader loader = TanxSdk.getSDKManager().createAdLoader(context);
        adLoadListener = new ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd>() {
            @Override
            public void onError(TanxError tanxError) {
                tanxError.toString();
                notifyATLoadFail(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            @Override
            public void onLoaded(List<ITanxRewardExpressAd> list) {
                // Takes only the first ad, assigning rewardAd inside the condition; an empty list
                // or a null first element is reported as a load failure.
                if (list == null || list.size() == 0 || (rewardAd = list.get(0)) == null) {
                    notifyATLoadFail("", "Tanx load failed: ad is empty");
                    return;
                }

                TanxATInitManager.getInstance().fillExtraData(networkInfoMap, rewardAd);

                // Types 30 and 31 report through the data-loaded helper and every other type
                // through the cache-loaded helper; for example, type 32 takes the cache path here.
                adType = rewardAd.getAdType();
                networkInfoMap.put("tanx_reward_ad_type", adType);
                if (adType == 30 || adType == 31) {
                    TanxATInitManager.getInstance().handleAdDataLoadedCallback(isBidding, loader, rewardAd, mBiddingListener, mLoadListener);
                } else {
                    TanxATInitManager.getInstance().handleAdCacheLoadedCallback(isBidding, loader, rewardAd, mBiddingListener, mLoadListener);
                }
            }

            @Override
            public void onTimeOut() {
                notifyATLoadFail("", "Tanx load failed: timeout");
            }

            @Override
            public void onRewardVideoCached(ITanxRewardExpressAd ad) {
                // A cached video is reported through the cache-loaded helper, using the stored
                // rewardAd.
                TanxATInitManager.getInstance().handleAdCacheLoadedCallback(isBidding, loader, rewardAd, mBiddingListener, mLoadListener);
            }
        };

        loader.loadRewardAd(slot, adLoadListener);
    }
}
