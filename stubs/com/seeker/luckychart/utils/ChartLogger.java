// Stand-in for luckychart (not served): the chart library's debug log.
package com.seeker.luckychart.utils;

import android.util.Log;

public class ChartLogger {
    private static final String TAG = "LuckyChart";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
