/*
 * Receives events for one fetched Amazon banner view and forwards them to the adapter reached
 * through its load callback: clicks and impressions go to the impression listener, and failures go
 * to the load-failure path.
 */
package com.torvolia.network.amazon;

import android.view.View;
import android.widget.FrameLayout;

import com.amazon.device.ads.DTBAdBannerListener;
import com.torvolia.core.api.TUAdConst;
import com.torvolia.core.api.TUBiddingResult;
import com.torvolia.core.api.TUSDKUtils;

import java.util.UUID;

class BannerListener implements DTBAdBannerListener {
    final BannerLoadCallback loadCallback;
    final String pricePoint;

    BannerListener(final BannerLoadCallback loadCallback, final String pricePoint) {
        this.loadCallback = loadCallback;
        this.pricePoint = pricePoint;
    }

    public void onAdClicked(final View view) {
        if (this.loadCallback.adapter.mImpressionEventListener != null) {
            this.loadCallback.adapter.mImpressionEventListener.onBannerAdClicked();
        }
    }

    public void onAdClosed(final View view) {
    }

    public void onAdFailed(final View view) {
        this.loadCallback.adapter.notifyATLoadFail("", "Amazon callback onAdFailed()");
    }

    public void onAdLeftApplication(final View view) {
    }

    public void onAdLoaded(final View bannerView) {
        // A null view counts as a failed load, so this callback never sets bannerView to null.
        if (bannerView == null) {
            this.loadCallback.adapter.notifyATLoadFail("", "Amazon view is null");
            return;
        }
        // The layout size comes from the adapter's parsed width and height, so parseParams must
        // already have set them.
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(TUSDKUtils.dip2px(this.loadCallback.context, this.loadCallback.adapter.width), TUSDKUtils.dip2px(this.loadCallback.context, this.loadCallback.adapter.height)));
        this.loadCallback.adapter.bannerView = bannerView;
        // The bid is reported with a price of 0.0 and a fresh random token; the Amazon price point
        // travels only as the result's extra string.
        final TUBiddingResult success = TUBiddingResult.success(0.0, UUID.randomUUID().toString(), null, TUAdConst.CURRENCY.USD);
        success.setExtra(this.pricePoint);
        // Without a bidding listener the view is still stored, but no result is delivered.
        if (this.loadCallback.adapter.mBiddingListener != null) {
            this.loadCallback.adapter.mBiddingListener.onC2SBiddingResultWithCache(success, null);
        }
    }

    public void onAdOpen(final View view) {
    }

    public void onImpressionFired(final View view) {
        if (this.loadCallback.adapter.mImpressionEventListener != null) {
            this.loadCallback.adapter.mImpressionEventListener.onBannerAdShow();
        }
    }
}
