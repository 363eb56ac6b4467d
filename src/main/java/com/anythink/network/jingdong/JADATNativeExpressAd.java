/*
 * Wraps a JAD SDK feed ad that the SDK renders itself, and exposes the rendered view as the media
 * view. loadAD creates the feed from the slot and reports success only once rendering yields a
 * view. A load or render failure goes to the listener as an error. SDK click, exposure and close
 * events become framework notifications, and getJADExtra exposes the feed's extra for pricing.
 */
package com.anythink.network.jingdong;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.jd.ad.sdk.dl.model.IJADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.feed.JADFeed;
import com.jd.ad.sdk.feed.JADFeedListener;

public class JADATNativeExpressAd extends CustomNativeAd {

    private JADFeed feed;
    private Context context;
    private JADSlot slot;
    private View expressView;

    public JADATNativeExpressAd(Context context, JADSlot slot){
        this.context = context;
        this.slot = slot;
    }

    @Override
    public void destroy() {
        super.destroy();
        if(feed != null){
            feed.destroy();
        }
        // Dropping the view reference makes getAdMediaView return null after destroy.
        expressView = null;

    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public View getAdMediaView(Object... objects) {
        return expressView;
    }

    /**
     * Returns null until loadAD has created the feed.
     */
    public IJADExtra getJADExtra(){
        if(feed != null){
            return feed.getExtra();
        }
        return null;
    }

    public void loadAD(final JADATNativeExpressLoadListener loadListener) {

        feed = new JADFeed(context, slot);
        feed.loadAd(new JADFeedListener() {
            // Load success alone is not reported; the ad counts as loaded only when
            // onRenderSuccess supplies the view.
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailure(int i, String s) {
                loadListener.onAdLoadError(String.valueOf(i), s);
            }

            @Override
            public void onRenderSuccess(View view) {
                // The view is stored before notifying, so any code the listener runs can already
                // get it from getAdMediaView.
                expressView = view;
                loadListener.onAdLoaded(JADATNativeExpressAd.this);
            }

            @Override
            public void onRenderFailure(int i, String s) {
                loadListener.onAdLoadError(String.valueOf(i), s);
            }

            @Override
            public void onClick() {
                notifyAdClicked();
            }

            @Override
            public void onExposure() {
                notifyAdImpression();
            }

            @Override
            public void onClose() {
                notifyAdDislikeClick();
            }
        });


    }
}
