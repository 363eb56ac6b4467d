/*
 * Holds a banner loader and a code id so that, when run, it calls the loader's package-private
 * ByteDance load with that id.
 */
package com.renrotor.sdk;

class BannerLoadRunnable implements Runnable {
    final String codeId;
    final UNADBannerAdLoader loader;

    BannerLoadRunnable(UNADBannerAdLoader adBannerAdLoader, String str) {
        this.codeId = str;
        this.loader = adBannerAdLoader;
    }

    @Override
    public void run() {
        this.loader.loadBytedanceAd(this.codeId);
    }
}
