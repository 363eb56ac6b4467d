// Stand-in for the Kuaishou ad SDK: ad loader; every load answers onError (no fill).
package com.kwad.sdk.api;

import java.util.List;

public class KsLoadManager {
    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    private static void noFill(Runnable answer) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(answer);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        noFill(() -> listener.onError(40003, "no fill"));
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        noFill(() -> listener.onError(40003, "no fill"));
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        noFill(() -> listener.onError(40003, "no fill"));
    }
}
