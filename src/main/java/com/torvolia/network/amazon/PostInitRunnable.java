/*
 * Once posted after a successful init, runs the adapter's banner load with the context saved by
 * the init callback.
 */
package com.torvolia.network.amazon;

class PostInitRunnable implements Runnable {
    final BannerInitCallback callback;

    PostInitRunnable(final BannerInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.adapter.loadBannerAd(this.callback.context);
    }
}
