/*
 * Handles the outcome of one Amazon bid request. A failure goes to the adapter with the error code
 * name and message. A success extracts the price point and bid info, then fetches the creative
 * into a new DTBAdView whose events go to a BannerListener carrying that price point.
 */
package com.torvolia.network.amazon;

import android.content.Context;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;

class BannerLoadCallback implements DTBAdCallback {

    final AmazonTUBannerAdapter adapter;
    final Context context;

    BannerLoadCallback(final AmazonTUBannerAdapter adapter, final Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    public void onFailure(final AdError adError) {
        this.adapter.notifyATLoadFail(adError.getCode().name(), adError.getMessage());
    }

    public void onSuccess(final DTBAdResponse dtbAdResponse) {
        final String pricePoint = SDKUtilities.getPricePoint(dtbAdResponse);
        new DTBAdView(this.context, new BannerListener(this, pricePoint)).fetchAd(SDKUtilities.getBidInfo(dtbAdResponse));
    }
}
