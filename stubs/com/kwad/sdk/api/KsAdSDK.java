// Stand-in for the Kuaishou ad SDK: init completes; the load manager fetches nothing.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static void start() {
    }

    public static void setThemeMode(int mode) {
    }

    public static void setPersonalRecommend(boolean enable) {
    }

    public static void setProgrammaticRecommend(boolean enable) {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
