// Stand-in for the JD ad SDK: init completes, nothing is fetched.
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;

public class JADYunSdk {
    private static boolean initSuccess;

    public static String getSDKVersion() {
        return "stand-in";
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void init(Context context, JADYunSdkConfig config) {
        initSuccess = true;
    }

    public static void asyncInit(Context context, JADYunSdkConfig config, JADInitCallback callback) {
        initSuccess = true;
        if (callback != null) {
            callback.onInitSuccess();
        }
    }
}
