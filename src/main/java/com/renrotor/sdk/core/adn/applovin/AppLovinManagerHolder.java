/*
 * Initializes the AppLovin SDK with MAX mediation. It first checks that the SDK class is present
 * and that the app manifest carries an applovin.sdk.key meta-data value. Amazon ad registration
 * gets MRAID support before AppLovin starts, and AppLovin is muted beforehand when UNAD asks for
 * muted ads. The Initialized callback reports false for a missing class or key and true when
 * AppLovin finishes. isInit is set only at that point, so isInitialized stays false until
 * completion.
 */
package com.renrotor.sdk.core.adn.applovin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.util.ClassUtils;

public class AppLovinManagerHolder {

    private static boolean isInit = false;

    /**
     * Returns true once initialization has been started or has finished. An exception thrown
     * during setup returns false without calling the callback.
     */
    public static synchronized boolean initialize(Context context, Initialized initialized) {
        if (isInit) {
            return true;
        }
        if (context == null) {
            return false;
        }
        try {
            if (!ClassUtils.hasClass("com.applovin.sdk.AppLovinSdk")) {
                if (initialized != null)  initialized.onResult(false);
                return false;
            }

            Log.i("UNAD_SDK", "max");

            String key = readMetaData(context, "applovin.sdk.key");
            if (TextUtils.isEmpty(key)){
                Log.e("UNAD_SDK", "max 未检测到 sdk key");

                if (initialized != null)  initialized.onResult(false);
                return false;
            }

            //configuring Amazon MRAID support
            AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

            AppLovinSdkInitializationConfiguration appLovinSdkInitializationConfiguration = AppLovinSdkInitializationConfiguration.builder(key).setMediationProvider("max").build();

            if (UNAD.isAdsMuted()) {
                AppLovinSdk.getInstance(context).getSettings().setMuted(true);
            }
            //initializing AppLovinSDK
            AppLovinSdk.getInstance(context).initialize(appLovinSdkInitializationConfiguration, configuration -> {
                isInit = true;

                if (initialized != null)  initialized.onResult(true);
            });

            return true;
        } catch (Exception e) {
            isInit = false;

            return false;
        }
    }

    /**
     * Reads a string from the application's manifest meta-data. Any failure, including a null
     * metaData bundle when the manifest declares no meta-data, is printed and gives null.
     */
    public static String readMetaData(Context context, String key) {
        try {
            return context
                    .getPackageManager()
                    .getApplicationInfo(context
                            .getPackageName(), PackageManager
                            .GET_META_DATA).metaData.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface Initialized {
        void onResult(boolean isOk);
    }

    public static boolean isInitialized() {
        return isInit;
    }

}
