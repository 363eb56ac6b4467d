// Stand-in for the Tanx ad SDK: creates loaders whose every request answers with no fill.
package com.alimm.tanx.core;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.List;

public class TanxCoreSdk {
    private static final SdkManager MANAGER = new SdkManager();

    public static SdkManager getSDKManager() {
        return MANAGER;
    }

    public static class SdkManager {
        public ITanxAdLoader createAdLoader(Context context) {
            return new NoFillLoader();
        }

        public ITanxRequestLoader createRequestLoader(Context context) {
            return new NoFillLoader();
        }
    }

    private static class NoFillLoader implements ITanxAdLoader {
        private static void noFill(Runnable answer) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(answer);
        }

        private static TanxError error() {
            return new TanxError(-1, "no fill");
        }

        @Override
        public void request(TanxAdSlot slot, ITanxRequestListener<ITanxFeedAd> listener) {
            noFill(() -> listener.onError(error()));
        }

        @Override
        public <T extends ITanxAd> void biddingResult(List<T> ads, OnBiddingListener<T> listener) {
            noFill(() -> listener.onResult(new ArrayList<>()));
        }

        @Override
        public void loadFeedAd(TanxAdSlot slot, OnAdLoadListener<ITanxFeedExpressAd> listener) {
            noFill(() -> listener.onError(error()));
        }

        @Override
        public void loadTableScreenAd(TanxAdSlot slot, OnAdLoadListener<ITanxTableScreenExpressAd> listener) {
            noFill(() -> listener.onError(error()));
        }

        @Override
        public void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener) {
            noFill(() -> listener.onError(error()));
        }

        @Override
        public void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashExpressAd> listener, long timeout) {
            noFill(() -> listener.onError(error()));
        }

        @Override
        public void destroy() {
        }
    }
}
