/*
 * Adapts Amazon's bidding interstitial to the mediation layer's custom interstitial contract.
 * startBiddingRequest marks the adapter as bidding and runs loadCustomNetworkAd. That reads the
 * slot id and unit type from the server map, has AmazonTUInitManager initialise the SDK, and then
 * calls loadBiddingAd to send a DTBAdRequest. A bid response builds a DTBAdInterstitial, stores it
 * in interstitialAd and fetches the creative; its listener reports the bid result on load and
 * forwards click, impression and close events. show, isAdReady and destory all act on that one
 * stored field, so show does nothing until a bid response has arrived.
 */
package com.torvolia.network.amazon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUAdConst;
import com.torvolia.core.api.TUBiddingListener;
import com.torvolia.core.api.TUBiddingResult;
import com.torvolia.core.api.TUInitMediation;
import com.torvolia.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.Map;
import java.util.UUID;

public class AmazonTUInterstitialAdapter extends CustomInterstitialAdapter {
    private static String TAG = AmazonTUInterstitialAdapter.class.getSimpleName();

    String slotId, payload;
    boolean isBidding;
    /**
     * Only the value 2 selects the video size in loadBiddingAd; any other value, including the
     * default of 1 from parseServerParams, requests a standard interstitial size.
     */
    int unitType; //"1: image 2: video"
    final static int UNIT_TYPE_IMAGE = 1, UNIT_TYPE_VIDEO = 2;

    /**
     * Assigned only in the bid-success callback and cleared by destory; whether it is null is what
     * isAdReady and show test.
     */
    DTBAdInterstitial interstitialAd;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return AmazonTUInitManager.getInstance().getAdapterBridgeVersion();
    }


    @Override
    public String getNetworkName() {
        return AmazonTUInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return AmazonTUInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {

        //Read slot id, payload and unit type from the server params
        parseServerParams(serverExtra);

        // An empty or missing adslot_id fails the load before the SDK is touched, so no init
        // callback runs and no bid is requested.
        if (TextUtils.isEmpty(slotId)) {
            notifyATLoadFail("", "Amazon: placement_id is empty");
            return;
        }

        //Initialise the Amazon SDK, then load the ad.
        AmazonTUInitManager.getInstance().initSDK(context, serverExtra, new MediationInitCallback() {
            @Override
            public void onSuccess() {
                loadBiddingAd(context);
            }

            @Override
            public void onFail(String s) {
                notifyATLoadFail("", s);
            }
        });


    }



    @Override
    public void show(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, TUBiddingListener biddingListener) {
        // The flag must be set before the load starts, because loadBiddingAd rejects any load that
        // did not come through this method. It returns true in every case; the outcome arrives
        // later through the load-fail or bidding callbacks.
        isBidding = true;
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }


    private void loadBiddingAd(final Context context) {
        // A plain loadCustomNetworkAd call without a prior startBiddingRequest ends here with a
        // load failure, since only the bidding path is handled.
        if (!isBidding) {
            notifyATLoadFail("", "unsupported in this version");
            return;
        }

        DTBAdRequest adLoader = AmazonTUInitManager.getInstance().createBidRequest();

        // For example, unit_type 2 gives DTBVideo(320, 480, slotId), while unit_type 1 or a
        // missing key gives DTBInterstitialAdSize(slotId).
        if(unitType == UNIT_TYPE_VIDEO){
            adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, slotId));
        }else{
            adLoader.setSizes(new DTBAdSize.DTBInterstitialAdSize(slotId));
        }

        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                notifyATLoadFail(adError.getCode().name(), adError.getMessage());
            }


            @Override
            public void onSuccess(DTBAdResponse dtbAdResponse) {
                // The price point is kept only as the bid result's extra, while the bid info
                // string is what fetchAd uses to load the won creative.
                String pricePoint = SDKUtilities.getPricePoint(dtbAdResponse);
                final String bidResponse = SDKUtilities.getBidInfo(dtbAdResponse);
                DTBAdInterstitial interstitialAd = new DTBAdInterstitial(context, new DTBAdInterstitialListener() {
                    @Override
                    public void onAdFailed(View view) {
                        notifyATLoadFail("", "Amazon callback onAdFailed()");
                    }

                    @Override
                    public void onAdClicked(View view) {
                        if(mImpressListener != null){
                            mImpressListener.onInterstitialAdClicked();
                        }
                    }

                    @Override
                    public void onAdLeftApplication(View view) {

                    }

                    @Override
                    public void onAdOpen(View view) {
                    }

                    @Override
                    public void onAdClosed(View view) {
                        if(mImpressListener != null){
                            mImpressListener.onInterstitialAdClose();
                        }
                    }

                    @Override
                    public void onAdLoaded(View view) {
                        // The reported price is 0.0 in USD with a fresh random UUID as the token,
                        // so the real Amazon price point travels only in the extra field.
                        TUBiddingResult bidResult = TUBiddingResult.success(0.0, UUID.randomUUID().toString(), null, TUAdConst.CURRENCY.USD);
                        bidResult.setExtra(pricePoint);
                        if(mBiddingListener != null){
                            mBiddingListener.onC2SBiddingResultWithCache(bidResult, null );
                        }

                    }

                    @Override
                    public void onImpressionFired(View view) {
                        if(mImpressListener != null){
                            mImpressListener.onInterstitialAdShow();
                        }
                    }
                });

                // The local variable shadows the field, so this outer-instance assignment is what
                // lets show and isAdReady see the ad; it runs before fetchAd, so the field is
                // already set while the creative is loading.
                AmazonTUInterstitialAdapter.this.interstitialAd = interstitialAd;
                interstitialAd.fetchAd(bidResponse);
            }
        });
    }


    private void parseServerParams(Map<String, Object> serverExtra) {
        this.slotId = TUInitMediation.getStringFromMap(serverExtra, "adslot_id");
        this.payload = TUInitMediation.getStringFromMap(serverExtra, "payload");
        this.unitType = TUInitMediation.getIntFromMap(serverExtra, "unit_type", 1);
    }


    @Override
    public void destory() {
        // Dropping the reference makes isAdReady return false and show do nothing afterwards.
        interstitialAd = null;
    }

    @Override
    public String getNetworkPlacementId() {
        return slotId;
    }

    @Override
    public boolean isAdReady() {
        if (interstitialAd != null) {
            return true;
        }
        return false;
    }
}
