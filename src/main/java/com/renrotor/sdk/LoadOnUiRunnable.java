/*
 * Runnable that InitLoadCallback posts to the UI thread; it calls loadBytedance on the rewarded ad
 * with the ad id the callback holds.
 */
package com.renrotor.sdk;

class LoadOnUiRunnable implements Runnable {

    final InitLoadCallback initLoadCallback;

    LoadOnUiRunnable(InitLoadCallback initLoadCallback) {
        this.initLoadCallback = initLoadCallback;
    }

    @Override
    public void run() {
        // 调用方法加载广告
        initLoadCallback.rewarded.loadBytedance(initLoadCallback.adId);
    }
}
