/*
 * Wraps one Tanx template-rendered feed ad as a native express ad, where the SDK draws the ad view
 * itself. getAdMediaView hands the host an empty FrameLayout. prepare later fills that container
 * with the SDK's view and forwards show, click and close events to the base notify methods. The
 * view is added only if getAdMediaView has already created the container and the passed view's
 * context is an Activity.
 */
package com.anythink.network.tanx;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.feed.ITanxFeedExpressAd;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

public class TanxATNativeExpressAd extends CustomNativeAd {

    static final String logTag = "TanxATNativeExpressAd";
    /**
     * The application context, used only to build the FrameLayout container.
     */
    Context context;

    ITanxFeedExpressAd expressAd;
    FrameLayout mediaContainer;

    public TanxATNativeExpressAd(Context context, ITanxFeedExpressAd ad, Map<String, Object> networkInfo) {
        this.context = context.getApplicationContext();
        this.expressAd = ad;
        setNetworkInfoMap(networkInfo);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (expressAd != null) {
            // The listener is cleared before the ad is destroyed, so no further events are
            // forwarded.
            expressAd.setOnFeedAdListener(null);
            expressAd.destroy();
        }
    }

    @Override
    public boolean isNativeExpress() {
        return true;
    }

    @Override
    public View getAdMediaView(Object... objects) {
        // Created once and reused on later calls.
        if (mediaContainer == null) {
            mediaContainer = new FrameLayout(context);
        }

        return mediaContainer;
    }

    @Override
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
        if (expressAd != null) {
            expressAd.setOnFeedAdListener(new ITanxFeedExpressAd.OnFeedAdListener() {
                @Override
                public void onAdShow(ITanxAd ad) {
                    notifyAdImpression();
                }

                @Override
                public void onClick(ITanxAd ad) {
                    notifyAdClicked();
                }

                @Override
                public void onAdClose(ITanxAd ad) {
                    notifyAdDislikeClick();
                }

                @Override
                public void onError(String message) {
                    // Errors are only logged; no notify method is called for them.
                    Log.e(logTag, "onError: " + message);
                }

                @Override
                public void onExposureCommitSuccess(ITanxAd ad) {

                }

                @Override
                public void onClickCommitSuccess(ITanxAd ad) {

                }
            });

            // getAdView is given an Activity taken from the view's context; any other context only
            // logs an error and adds nothing.
            if (view != null && view.getContext() instanceof Activity) {
                Activity activity = (Activity) view.getContext();
                View adBodyView = expressAd.getAdView(activity);
                if (adBodyView != null && mediaContainer != null) {
                    // An Android View can have only one parent, so the ad view is detached before
                    // it is added to mediaContainer.
                    if (adBodyView.getParent() != null) {
                        ((ViewGroup) adBodyView.getParent()).removeView(adBodyView);
                    }
                    mediaContainer.addView(adBodyView);
                }
            } else {
                Log.e(logTag, "prepare: view.getContext() must be activity");
            }
        }
    }
}
