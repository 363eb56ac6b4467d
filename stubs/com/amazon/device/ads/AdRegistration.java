// Stand-in for the Amazon APS (DTB) SDK: registration completes, nothing is fetched.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static boolean initialized;

    public static AdRegistration getInstance(String appId, Context context) {
        initialized = true;
        return new AdRegistration();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }

    public static String getVersion() {
        return "stand-in";
    }
}
