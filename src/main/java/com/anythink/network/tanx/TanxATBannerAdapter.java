/*
 * Tanx banner adapter that never loads a banner itself: every load fails straight away, and the
 * format map points the native format at TanxATAdapter. Network name, SDK version and bridge
 * version all come from the shared TanxATInitManager.
 */
package com.anythink.network.tanx;

import android.content.Context;
import android.view.View;

import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.bridge.ATBaseAdAdapter;

import java.util.HashMap;
import java.util.Map;

public class TanxATBannerAdapter extends CustomBannerAdapter {
    private static final String TAG = "TanxATBannerAdapter";
    String placementId;

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public int baseOnAdapterBridgeVersion() {
        return TanxATInitManager.getInstance().getAdapterBridgeVersion();
    }

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // The placement id is kept even though the load fails, so getNetworkPlacementId still
        // reports it.
        placementId = ATInitMediation.getStringFromMap(serverExtra, "pid");
        notifyATLoadFail("", "not support tanx banner");
    }

    @Override
    public View getBannerView() {
        // Always null, since no banner view is ever created here.
        return null;
    }

    @Override
    public boolean supportImpressionCallback() {
        // Impression callbacks are claimed only for mixed native placements.
        return isMixNative();
    }

    @Override
    public void destory() {

    }

    @Override
    public String getNetworkName() {
        return TanxATInitManager.getInstance().getNetworkName();
    }

    @Override
    public String getNetworkSDKVersion() {
        return TanxATInitManager.getInstance().getNetworkVersion();
    }


    @Override
    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        // The only entry is TanxATAdapter under key 0.
        Map<Integer, Class<? extends ATBaseAdAdapter>> formatAdapterMap = new HashMap<>();
        //必须为nativeAd指定该场景下的信息流类。
        formatAdapterMap.put(0, TanxATAdapter.class);
        return formatAdapterMap;
    }
}
