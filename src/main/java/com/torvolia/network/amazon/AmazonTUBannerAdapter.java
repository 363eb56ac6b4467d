/*
 * Loads Amazon banner ads for the mediation layer, and only the bidding path yields an ad:
 * startBiddingRequest sets a flag and then runs the same flow as a plain load. That flow parses
 * server parameters into fields, checks the placement and asks the shared init manager to set up
 * the SDK. The init callback posts loadBannerAd, which builds a bid request from the parsed size
 * and refresh interval. The load and banner callbacks later fill bannerView and report the bid, so
 * parseParams must run before loadBannerAd reads these fields.
 */
package com.torvolia.network.amazon;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import com.torvolia.banner.unitgroup.api.CustomBannerAdapter;
import com.torvolia.core.api.TUBiddingListener;
import com.torvolia.core.api.TUInitMediation;

import java.util.Map;

public class AmazonTUBannerAdapter extends CustomBannerAdapter {
    static String logTag = "AmazonTUBannerAdapter";
    String adSize;
    boolean biddingRequested;
    View bannerView;
    int height;
    int refreshInterval;
    String payload;
    String placementId;
    int width;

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
    public void loadCustomNetworkAd(Context context, Map<String, Object> map, Map<String, Object> map2) {
        parseParams(map);

        // An empty or missing adslot_id ends the load before any SDK init is attempted.
        if (TextUtils.isEmpty(placementId)) {
            notifyATLoadFail("", "Amazon: placement_id is empty");
            return;
        }

        AmazonTUInitManager.getInstance().initSDK(context, map, new com.torvolia.network.amazon.BannerInitCallback(this, context));
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> map, Map<String, Object> map2, TUBiddingListener tUBiddingListener) {
        // The flag must be set before loading, because loadBannerAd reports failure for every
        // request where it is still false.
        biddingRequested = true;
        loadCustomNetworkAd(context, map, map2);
        return true;
    }

    @Override
    public void destory() {

    }

    // Called from PostInitRunnable once the SDK is initialized
    void loadBannerAd(Context context) {
        if (biddingRequested) {
            DTBAdRequest dtbAdRequest = AmazonTUInitManager.getInstance().createBidRequest();
            if (refreshInterval > 0) {
                dtbAdRequest.setAutoRefresh(refreshInterval);
            } else {
                dtbAdRequest.stop();
            }
            DTBAdSize dTBAdSize = new DTBAdSize(width, height, placementId);
            dtbAdRequest.setSizes(dTBAdSize);

            dtbAdRequest.loadAd(new BannerLoadCallback(this, context));
            return;
        }

        notifyATLoadFail("", "unsupported in this version");
    }

    private void parseParams(Map<String, Object> map) {
        placementId = TUInitMediation.getStringFromMap(map, "adslot_id");

        payload = TUInitMediation.getStringFromMap(map, "payload");
        adSize = TUInitMediation.getStringFromMap(map, "size");

        if (!TextUtils.isEmpty(adSize)) {
            switch (adSize) {
                // Any size string other than the two larger ones listed, such as "468x60", falls
                // to the default and gets 320x50; an empty or absent size skips the switch and
                // leaves width and height unchanged.
                default:
                case "320x50":
                    width = 320;
                    height = 50;
                    break;
                case "728x90":
                    width = 728;
                    height = 90;
                    break;
                case "300x250":
                    width = 300;
                    height = 250;
                    break;
            }
        }

        // Truncating division: an nw_rft of 30000 gives 30, while anything under 1000, including
        // the default 0, gives 0 and makes loadBannerAd stop auto-refresh.
        refreshInterval = (int) (TUInitMediation.getIntFromMap(map, "nw_rft", 0) / 1000f);
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }
}
