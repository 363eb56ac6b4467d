/*
 * Logs rewarded-video events from the AnyThink SDK, covering load, play start, end, click and
 * failure, close, and reward granted or failed. It also logs the matching "again" callbacks for a
 * second play. Every handler builds a message and passes it to log(), which writes at debug level
 * rather than info as the other listeners here do, and only when UNAD.DEBUGLOG is set. No reward
 * is granted or recorded here; the callbacks only produce log text.
 */
package com.renrotor.sdk.core.adn.taku;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.renrotor.sdk.UNAD;

public class ATRewardVideoExListenerImpl implements ATRewardVideoExListener {
    /**
     * The tag is the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String logTag = getClass().getSimpleName();

    private void log(String msg){
        if (UNAD.DEBUGLOG)
            Log.d(logTag, msg);
    }

    @Override
    public void onAgainReward(ATAdInfo atAdInfo) {
        log("onAgainReward:\n"+atAdInfo.toString());
    }

    @Override
    public void onAgainRewardFailed(ATAdInfo atAdInfo) {
        log("onAgainRewardFailed:\n"+atAdInfo.toString());
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
        log("onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + b);
    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
        // No separator follows the event name, so the ad info string runs straight on after it.
        log("onDownloadConfirm" + atAdInfo.toString());

    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        log("onReward:\n" + atAdInfo.toString());
    }

    @Override
    public void onRewardFailed(ATAdInfo atAdInfo) {
        log("onRewardFailed:\n" + atAdInfo.toString());
        // A second bare line follows the detailed one, so each failed reward appears twice in the
        // log.
        log("onRewardFailed");
    }

    @Override
    public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {
        log("onRewardedVideoAdAgainPlayClicked: " + atAdInfo.toString());
    }

    @Override
    public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {
        log("onRewardedVideoAdAgainPlayEnd:\n" + atAdInfo.toString());
    }

    @Override
    public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        // Only the error is logged here; the ad info argument is left out, unlike the first-play
        // failure handler below.
        log("onRewardedVideoAdAgainPlayFailed error: " + adError.getFullErrorInfo());
    }

    @Override
    public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {
        log("onRewardedVideoAdAgainPlayStart:\n" + atAdInfo.toString());
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        log("onRewardedVideoAdClosed:\n" + atAdInfo.toString());
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        log("onRewardedVideoAdFailed error:" + adError.getFullErrorInfo());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        log("onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        log("onRewardedVideoAdPlayClicked:\n" + atAdInfo.toString());
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        log("onRewardedVideoAdPlayEnd:\n" + atAdInfo.toString());
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        // Written as two separate lines: the ad info first, then the error's full info.
        log("onRewardedVideoAdPlayFailed:\n" + atAdInfo.toString());
        log("onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        log("onRewardedVideoAdPlayStart:\n" + atAdInfo.toString());
    }
}
