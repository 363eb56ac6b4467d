/*
 * Logs native ad view events from the AnyThink SDK: click, impression, video start, progress and
 * end, and deeplink results. Each method checks UNAD.DEBUGLOG and, if it is set, writes one info
 * line under a fixed tag. The ad view argument is never read, so only the ad info, the progress
 * value or the status flag appear in the output.
 */
package com.renrotor.sdk.core.adn.taku;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventExListener;
import com.renrotor.sdk.UNAD;

public class ATNativeEventExListenerImpl implements ATNativeEventExListener {
    private String logTag = "ATNativeEventE";

    @Override
    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "native ad onAdClicked:\n" + atAdInfo.toString());
        }
    }

    @Override
    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "native ad onAdImpressed:\n" + atAdInfo.toString());
        }
    }

    @Override
    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
        if (UNAD.DEBUGLOG) {
            // Video start and end callbacks receive no ad info, so their lines carry only the
            // event name.
            Log.i(logTag, "native ad onAdVideoEnd");
        }
    }

    @Override
    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
        if (UNAD.DEBUGLOG) {
            // The progress integer is logged exactly as received, with no scaling or unit added.
            Log.i(logTag, "native ad onAdVideoProgress:" + i);
        }
    }

    @Override
    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "native ad onAdVideoStart");
        }
    }

    @Override
    public void onDeeplinkCallback(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo, boolean b) {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b);
        }
    }
}
