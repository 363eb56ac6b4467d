// Stand-in for the Octopus ad SDK: interstitial callbacks.
package com.octopus.ad;

public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdShown();

    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(int code);

    void onAdCacheLoaded(boolean cached);
}
