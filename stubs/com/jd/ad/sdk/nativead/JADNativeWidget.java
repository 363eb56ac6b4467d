// Stand-in for the JD ad SDK: ad marks and gesture views (none are drawn here).
package com.jd.ad.sdk.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

public class JADNativeWidget {
    public static Bitmap getLogo(Context context) {
        return null;
    }

    public static Bitmap getJDLogo(Context context) {
        return null;
    }

    public static View getShakeAnimationView(Context context) {
        return null;
    }

    public static View getSwipeAnimationView(Context context) {
        return null;
    }
}
