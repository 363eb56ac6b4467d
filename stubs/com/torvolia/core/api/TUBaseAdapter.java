// Stand-in for the "TU" mediation host SDK: base of every network adapter the host loads by class name.
package com.torvolia.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class TUBaseAdapter {
    public TUBiddingListener mBiddingListener;
    public TULoadListener mLoadListener;

    public interface TULoadListener {
        void onAdLoadError(String code, String message);
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();

    public int baseOnAdapterBridgeVersion() {
        return 0;
    }

    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
                                       TUBiddingListener biddingListener) {
        return false;
    }

    public boolean isAdReady() {
        return false;
    }

    /** Reports a failed load to the host (public: helper classes of the adapters call it). */
    public void notifyATLoadFail(String code, String message) {
        if (mLoadListener != null) {
            mLoadListener.onAdLoadError(code, message);
        }
    }

    public void postOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
