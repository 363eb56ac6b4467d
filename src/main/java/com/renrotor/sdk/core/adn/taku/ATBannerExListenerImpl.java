/*
 * Logs banner lifecycle callbacks from the AnyThink SDK: load, failure, show, click, close,
 * auto-refresh, deeplink and download confirmation. Each handler formats a message and routes it
 * through log(), which writes at info level under a fixed tag only when UNAD.DEBUGLOG is true. No
 * state is changed and nothing is returned.
 */
package com.renrotor.sdk.core.adn.taku;

import android.content.Context;
import android.util.Log;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.renrotor.sdk.UNAD;

public class ATBannerExListenerImpl implements ATBannerExListener {
    private String logTag = "ATBannerEx";
    /**
     * The flag is read on every call rather than cached, so each message is checked against its
     * current value.
     */
    private void log(String msg){
        if(UNAD.DEBUGLOG)
            Log.i(logTag, msg);
    }
    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        log("onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        log("onBannerAutoRefreshed:" + atAdInfo.toString());
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        log("onBannerClicked:" + atAdInfo.toString());
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        log("onBannerClose:" + atAdInfo.toString());
    }

    @Override
    public void onBannerFailed(AdError adError) {
        log("onBannerFailed: " + adError.getFullErrorInfo());
    }

    @Override
    public void onBannerLoaded() {
        log("onBannerLoaded");
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        log("onBannerShow:" + atAdInfo.toString());
    }

    @Override
    public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {
        // Only the second boolean is logged as the status; the first boolean is not read.
        log("onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b1);
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
        // The confirm info object is concatenated directly, so its own string form appears in the
        // log.
        log("onDownloadConfirm:" + atAdInfo.toString() + " networkConfirmInfo:" + atNetworkConfirmInfo);
    }
}
