/*
 * When SDK init succeeds, starts the rewarded adapter's ad load directly if off the main thread,
 * and otherwise queues a LoadAdRunnable on the adapter's network request thread. An init failure
 * becomes a load failure with an empty code.
 */
package com.anythink.network.tanx;

import android.content.Context;
import android.os.Looper;

import com.anythink.core.api.MediationInitCallback;

class RewardInitCallback implements MediationInitCallback {

    final TanxATRewardedVideoAdapter adapter;
    final Context context;

    RewardInitCallback(TanxATRewardedVideoAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            adapter.loadAd(context);
        } else {
            adapter.runOnNetworkRequestThread(new LoadAdRunnable(this));
        }
    }

    @Override
    public void onFail(String s) {
        adapter.notifyATLoadFail("", s);
    }
}
