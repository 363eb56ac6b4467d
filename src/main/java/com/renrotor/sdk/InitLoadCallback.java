/*
 * Waits for CsjInit to report success, then posts a LoadOnUiRunnable to the owning activity's UI
 * thread so that loadBytedance runs with the saved ad id.
 */
package com.renrotor.sdk;

import com.renrotor.sdk.core.adn.CsjInit;

class InitLoadCallback implements CsjInit.InitCallback {

    final String adId;
    final UNADRewarded rewarded;

    InitLoadCallback(UNADRewarded rewarded,String adId) {
        this.adId = adId;
        this.rewarded = rewarded;
    }

    @Override
    public void success() {
        // 在主线程加载字节广告
        rewarded.activity.runOnUiThread(new LoadOnUiRunnable(this));
    }
}
