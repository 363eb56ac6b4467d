/*
 * Starts AdMob initialization on a new background thread, using the Google app ID from
 * AdInfoProvider. initialize returns as soon as the thread starts. isInit, and so isInitialized,
 * turns true only when the SDK's completion listener runs, which is also when the caller's
 * callback fires.
 */
package com.renrotor.sdk.core.adn.admob;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.AdInfoProvider;
import com.renrotor.sdk.util.Lg;
import com.renrotor.sdk.util.StringUtils;

/**
 * AdMob 初始化入口。
 *
 * 在后台线程中调用 {@link MobileAds#initialize} 显式初始化。
 */
public class AdmobManagerHolder {

    private final static String TAG = "AdmobManagerHolder";
    private static boolean isInit = false;

    /**
     * Returns false only for a null context or a missing Google app ID. True means initialization
     * had already finished or has now been started.
     */
    public synchronized static boolean initialize(Context context, UNAD.InitCallback callback) {
        if (isInit) {
            return true;
        }
        if (context == null) {
            return false;
        }
        if (AdInfoProvider.getInfo() == null || StringUtils.isEmpty(AdInfoProvider.getInfo().getGoogle())) {
            return false;
        }
        final String appId = AdInfoProvider.getInfo().getGoogle();
        Lg.i("initializeGoogle");
        // Exceptions inside the thread are only logged. The callback is not called and isInit
        // stays false, so a later call starts again.
        new Thread(() -> {
            try {
                InitializationConfig initializationConfig = new InitializationConfig.Builder(appId).build();
                MobileAds.initialize(context, initializationConfig, initializationStatus -> {
                    Lg.i("initializeGoogle#success");
                    isInit = true;
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
                // Muting is applied right after initialize is called, without waiting for it to
                // complete.
                if (UNAD.isAdsMuted()) {
                    MobileAds.setUserControlledAppVolume(0);
                    MobileAds.setUserMutedApp(true);
                }
            } catch (Exception e) {
                Lg.i("initializeGoogle#exception");
                e.printStackTrace();
            }
        }).start();
        return true;
    }

    public static boolean isInitialized() {
        return isInit;
    }
}
