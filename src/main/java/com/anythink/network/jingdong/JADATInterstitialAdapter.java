/*
 * Interstitial adapter for the JAD network: load and bid requests record the slot id, then report
 * failure at once. Interstitial formats are mapped to the native adapter through
 * getFormatAdapterMap.
 */
package com.anythink.network.jingdong;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.bridge.ATBaseAdAdapter;
import com.anythink.interstitial.unitgroup.api.CustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

public class JADATInterstitialAdapter extends CustomInterstitialAdapter {

    public static final String TAG = "JADATInterstitialAdapter";

    private String placementId;

    @Override
    public int baseOnAdapterBridgeVersion() {
        return JADATInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        Map<Integer, Class<? extends ATBaseAdAdapter>> map = new HashMap<>();
        // Maps format key 0 to JADATAdapter, whose buildSlot handles the interstitial unit type.
        map.put(0, JADATAdapter.class);
        return map;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // The slot id is stored before failing so getNetworkPlacementId still reports it;
        // "slot_id" matches JADATInitManager.SLOT_ID_KEY.
        placementId = ATInitMediation.getStringFromMap(serverExtra, "slot_id");
        notifyATLoadFail("", "not support jad interstitial");
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        // Bidding reuses the load path, so the request fails the same way.
        loadCustomNetworkAd(context, serverExtra, localExtra);
        return true;
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkName() {
        return JADATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return JADATInitManager.getInstance().getNetworkVersion();
    }

    @Override
    public void destory() {
    }

    @Override
    public boolean isAdReady() {
        // Always false, in line with a load that always reports failure.
        return false;
    }

    @Override
    public void show(Activity activity) {

    }

}
