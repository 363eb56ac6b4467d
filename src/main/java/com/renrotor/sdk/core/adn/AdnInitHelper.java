package com.renrotor.sdk.core.adn;

import android.app.Activity;
import android.content.Context;

import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.renrotor.sdk.AdConfigHolder;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.utils.StringUtils2;

/**
 * Starts the networks UNAD's init does not start itself: JD (needed by the feed's "jingdong"
 * source) and Baidu.
 */
public abstract class AdnInitHelper {

    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void init(Context context) {
        initJd(context);
        BaiduInit.initBaidu(context, null);
    }

    /** Starts JD for a feed load; true when it is ready. */
    public static synchronized boolean initJingdong(Activity activity) {
        return activity != null && initJd(activity.getApplicationContext());
    }

    private static boolean initJd(Context context) {
        if (initialized) {
            return true;
        }
        String appId = AdConfigHolder.getConfig() != null ? AdConfigHolder.getConfig().getJingdong() : null;
        if (context == null || StringUtils2.isBlank(appId)) {
            return false;
        }
        JADYunSdk.init(context, new JADYunSdkConfig.Builder().setAppId(appId).setEnableLog(UNAD.DEBUGLOG).build());
        initialized = JADYunSdk.isInitSuccess();
        return initialized;
    }
}
