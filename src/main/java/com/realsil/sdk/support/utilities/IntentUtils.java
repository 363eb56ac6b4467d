package com.realsil.sdk.support.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class IntentUtils {

    /**
     * Whether a service of this class name is running (only the app's own services are visible
     * on newer Android).
     */
    public static boolean isServiceRunning2(Context context, String className) {
        if (context == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
