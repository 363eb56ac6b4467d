/*
 * Logs each per-source event that the AnyThink ad SDK reports while it tries, bids for and loads
 * an ad source, and does nothing else. Each callback builds a message from the ad info, and for
 * failures also from the error text. It then passes the message to log(), which writes it at info
 * level only when UNAD.DEBUGLOG is set.
 */
package com.renrotor.sdk.core.adn.taku;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.AdError;
import com.renrotor.sdk.UNAD;

public class ATAdSourceStatusListenerImpl implements ATAdSourceStatusListener {
    /**
     * The tag comes from the runtime class, so a subclass logs under its own simple name.
     */
    private final String logTag = getClass().getSimpleName();

    private void log(String msg) {
        if (UNAD.DEBUGLOG)
            Log.i(logTag, msg);
    }

    @Override
    public void onAdSourceAttempt(ATAdInfo atAdInfo) {
        log("onAdSourceAttempt: " + atAdInfo.toString());

    }

    @Override
    public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
        log("onAdSourceBiddingAttempt: " + atAdInfo.toString());

    }

    @Override
    public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
        log("onAdSourceBiddingFail Info: " + atAdInfo.toString());
        // A null error skips this second line, so only the ad info is logged.
        if (adError != null)
            log("onAdSourceBiddingFail error: " + adError.getFullErrorInfo());
    }

    @Override
    public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
        log("onAdSourceBiddingFilled: " + atAdInfo.toString());
    }

    @Override
    public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
        log("onAdSourceLoadFail Info: " + atAdInfo.toString());
        log("onAdSourceLoadFail error: " + adError.getFullErrorInfo());
    }

    @Override
    public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
        log("onAdSourceLoadFilled: " + atAdInfo.toString());
    }
}
