/*
 * Logs interstitial ad events from the AnyThink SDK: load, failure, show, click, close, video
 * start, end and error, deeplink and download confirmation. There is no shared helper here: each
 * method tests UNAD.DEBUGLOG itself and writes one info line under a fixed tag, with a newline
 * before the ad info or error text. Each string is built only inside the check, so nothing is
 * concatenated while debug logging is off.
 */
package com.renrotor.sdk.core.adn.taku;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialExListener;
import com.renrotor.sdk.UNAD;

public class ATInterstitialExListenerImpl implements ATInterstitialExListener {
    /**
     * Fixed tag string, the same for every instance whatever its runtime class.
     */
    private String logTag = "ATInterstitialEx";
    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b);
        }
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
        // Only the ad info is logged; the context and confirm info arguments are not read.
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "onDownloadConfirm: adInfo=" + atAdInfo.toString());
        }
    }

    @Override
    public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "onInterstitialAdClicked:\n" + atAdInfo.toString());
        }
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "onInterstitialAdClose:\n" + atAdInfo.toString());
        }
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        if (UNAD.DEBUGLOG) {
            // Load failures carry no ad info, so only the error's full info text is logged.
            Log.i(logTag, "onInterstitialAdLoadFail:\n" + adError.getFullErrorInfo());
        }
    }

    @Override
    public void onInterstitialAdLoaded() {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "onInterstitialAdLoaded");
        }
    }

    @Override
    public void onInterstitialAdShow(ATAdInfo atAdInfo) {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "onInterstitialAdShow:\n" + atAdInfo.toString());
        }
    }

    @Override
    public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "onInterstitialAdVideoEnd:\n" + atAdInfo.toString());
        }
    }

    @Override
    public void onInterstitialAdVideoError(AdError adError) {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "onInterstitialAdVideoError:\n" + adError.getFullErrorInfo());
        }
    }

    @Override
    public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
        if (UNAD.DEBUGLOG) {
            Log.i(logTag, "onInterstitialAdVideoStart:\n" + atAdInfo.toString());
        }
    }
}
