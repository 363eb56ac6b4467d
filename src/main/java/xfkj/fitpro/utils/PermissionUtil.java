package xfkj.fitpro.utils;

import android.os.Build;

public class PermissionUtil {

    public static boolean isAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }
}
