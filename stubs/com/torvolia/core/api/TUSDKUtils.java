// Stand-in for the "TU" mediation host SDK: unit conversion.
package com.torvolia.core.api;

import android.content.Context;

public class TUSDKUtils {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
