/*
 * Holds a RewardInitCallback's adapter and context, so a queued task can start that adapter's ad
 * load.
 */
package com.anythink.network.tanx;

class LoadAdRunnable implements Runnable {

    final RewardInitCallback callback;

    LoadAdRunnable(RewardInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.adapter.loadAd(callback.context);
    }
}
