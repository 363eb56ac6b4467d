// Stand-in for Realtek's core SDK logger: writes to the Android log at or above GLOBAL_LOG_LEVEL.
package com.realsil.sdk.core.logger;

import android.util.Log;

public class ZLogger {
    private static final String TAG = "Realsil";

    public static int GLOBAL_LOG_LEVEL = Log.DEBUG;

    public static void v(String msg) {
        print(Log.VERBOSE, msg);
    }

    public static void v(boolean enabled, String msg) {
        if (enabled) {
            print(Log.VERBOSE, msg);
        }
    }

    public static void d(String msg) {
        print(Log.DEBUG, msg);
    }

    public static void w(String msg) {
        print(Log.WARN, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, msg);
    }

    private static void print(int level, String msg) {
        if (level >= GLOBAL_LOG_LEVEL) {
            Log.println(level, TAG, String.valueOf(msg));
        }
    }
}
