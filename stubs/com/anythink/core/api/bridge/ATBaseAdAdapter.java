// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: base of every network adapter the host loads by class name.
package com.anythink.core.api.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.BaseAd;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ATBaseAdAdapter extends BaseAd {
    private static final ExecutorService NETWORK_THREAD = Executors.newSingleThreadExecutor();

    public ATCustomLoadListener mLoadListener;
    public ATBiddingListener mBiddingListener;
    public String mUserId;
    public int mRequestNum = 1;
    public int mFetchAdTimeout = 5000;
    public int mDismissType;
    protected boolean mixNative;

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public int baseOnAdapterBridgeVersion() {
        return 0;
    }

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                       ATBiddingListener biddingListener) {
        return false;
    }

    public Map<String, Object> getNetworkInfoMap() {
        return null;
    }

    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        return null;
    }

    public boolean isAdReady() {
        return false;
    }

    public boolean isMixNative() {
        return mixNative;
    }

    /**
     * Reports a failed load to the host (public: helper classes of the adapters call it): as a failed bid
     * while the host bids through this adapter, else to the load listener.
     */
    public void notifyATLoadFail(String code, String message) {
        if (mBiddingListener != null) {
            mBiddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(message), null);
        } else if (mLoadListener != null) {
            mLoadListener.onAdLoadError(code, message);
        }
    }

    public void runOnNetworkRequestThread(Runnable runnable) {
        NETWORK_THREAD.execute(runnable);
    }

    public void postOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
