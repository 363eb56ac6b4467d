/*
 * Connects the Tanx table-screen ad to the mediation layer's interstitial slot. A load starts in
 * loadCustomNetworkAd, or in startBiddingRequest, which sets isBidding first. It reads the pid,
 * initialises the SDK through TanxATInitManager with the application context, and then requests
 * one ad in loadAd. The loaded ad is kept in tableScreenAd, which isAdReady, show and destory all
 * work from. show attaches the event listener and forwards Tanx callbacks to mImpressListener,
 * while each load failure shown here goes out through notifyATLoadFail.
 */
package com.anythink.network.tanx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.table.screen.model.TableScreenParam;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.MediationInitCallback;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TanxATInterstitialAdapter extends CustomInterstitialAdapter {

    static final String logTag = "TanxATInterstitialAdapter";

    /**
     * Set only in onLoaded when a non-null ad arrives; a non-null value is what isAdReady reports
     * as ready.
     */
    ITanxTableScreenExpressAd tableScreenAd;

    /**
     * Rebuilt empty by every parseParams call and filled by TanxATInitManager.fillExtraData after
     * a load; getNetworkInfoMap returns this same map.
     */
    Map<String, Object> networkInfo;
    /**
     * Held by the adapter from loadAd until destory clears it.
     */
    ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd> adLoadListener;
    String placementId;
    /**
     * Set by startBiddingRequest and passed on to handleAdCacheLoadedCallback; nothing in this
     * class sets it back to false.
     */
    boolean isBidding;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return TanxATInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public void destory() {
        // The listener is detached before the ad is destroyed, so later callbacks from the ad no
        // longer reach this adapter's listener.
        if (tableScreenAd != null) {
            tableScreenAd.setOnTableScreenAdListener(null);
            tableScreenAd.destroy();
        }

        adLoadListener = null;
    }

    @Override
    public Map<String, Object> getNetworkInfoMap() {
        return networkInfo;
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
        // Readiness only means a loaded ad is held; nothing in show clears tableScreenAd.
        return tableScreenAd != null;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> localMap, Map<String, Object> serverMap) {
        // Must run first: it sets placementId and a fresh networkInfo for this load.
        parseParams(localMap, serverMap);

        // A null or empty pid fails the load at once, before any SDK initialisation.
        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", " pid is empty.");
            return;
        }

        // Only the application context is handed to the SDK, for both initialisation and the ad
        // loader.
        final Context appContext = context.getApplicationContext();
        TanxATInitManager.getInstance().initSDK(appContext, localMap, new MediationInitCallback() {
            @Override
            public void onFail(String errorMsg) {
                notifyATLoadFail("", errorMsg);
            }

            @Override
            public void onSuccess() {
                // The ad request runs only after SDK initialisation reports success; an init
                // failure is reported as a load failure with an empty code.
                loadAd(appContext);
            }
        });
    }

    @Override
    public void show(Activity activity) {
        // Both must be non-null; otherwise show does nothing and no callback fires.
        if (tableScreenAd != null && activity != null) {
            // The listener is attached here, before showAd, so events raised during display reach
            // mImpressListener.
            tableScreenAd.setOnTableScreenAdListener(new ITanxTableScreenExpressAd.OnTableScreenAdListener() {
                @Override
                public void onAdShow(ITanxAd ad) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdShow();
                    }
                }

                @Override
                public void onError(TanxError tanxError) {
                    // Display errors are reported as interstitial video errors, with the Tanx
                    // error code turned into a string.
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdVideoError(String.valueOf(tanxError.getCode()), tanxError.getMessage());
                    }
                }

                @Override
                public void onExposureCommitSuccess(ITanxAd ad) {

                }

                @Override
                public void onClickCommitSuccess(ITanxAd ad) {

                }

                @Override
                public void onAdShake() {
                    if (mImpressListener != null) {
                        // A shake is reported the same way as a click.
                        mImpressListener.onInterstitialAdClicked();
                    }
                }

                @Override
                public void onAdClose() {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClose();
                    }
                }

                @Override
                public void onAdClicked(TanxAdView tanxAdView, ITanxAd ad) {
                    if (mImpressListener != null) {
                        mImpressListener.onInterstitialAdClicked();
                    }
                }
            });


            tableScreenAd.showAd(activity, new TableScreenParam(), false);
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> localMap, Map<String, Object> bidMap, ATBiddingListener biddingListener) {
        // Set before the load starts, so that onLoaded passes true to handleAdCacheLoadedCallback.
        isBidding = true;
        loadCustomNetworkAd(context, localMap, bidMap);
        return true;
    }

    private void parseParams(Map<String, Object> serverMap, Map<String, Object> localMap) {
        // Whatever getStringFromMap returns for the pid key is checked with TextUtils.isEmpty in
        // loadCustomNetworkAd.
        placementId = ATInitMediation.getStringFromMap(serverMap, "pid");
        // A fresh map for each load, so extra data from an earlier ad does not carry over.
        networkInfo = new HashMap<>();
    }

    private void loadAd(Context context) {
        // The loader is captured by the listener and passed to handleAdCacheLoadedCallback
        // together with the loaded ad.
        final ITanxAdLoader loader = TanxSdk.getSDKManager().createAdLoader(context);
        adLoadListener = new ITanxAdLoader.OnAdLoadListener<ITanxTableScreenExpressAd>() {
            @Override
            public void onTimeOut() {
                notifyATLoadFail("", "Tanx load failed: timeout");
            }

            @Override
            public void onError(TanxError tanxError) {
                notifyATLoadFail(String.valueOf(tanxError.getCode()), tanxError.getMessage());
            }

            @Override
            public void onLoaded(List<ITanxTableScreenExpressAd> list) {
                // A null or empty list fails the load; from a non-empty list only the first ad is
                // used.
                if (list == null || list.size() == 0) {
                    notifyATLoadFail("", "Tanx load failed: ad is empty");
                    return;
                }

                tableScreenAd = list.get(0);
                if (tableScreenAd != null) {
                    // Extra data goes into networkInfo before the loaded callback runs, so the map
                    // is already filled at that point.
                    TanxATInitManager.getInstance().fillExtraData(networkInfo, tableScreenAd);

                    TanxATInitManager.getInstance().handleAdCacheLoadedCallback(isBidding, loader, tableScreenAd, mBiddingListener, mLoadListener);
                } else {
                    notifyATLoadFail("", "Tanx load failed: ad is empty");
                }
            }
        };
        // The slot carries only the pid.
        loader.loadTableScreenAd(new TanxAdSlot.Builder().pid(placementId).build(), adLoadListener);
    }
}
