// Stand-in for Yichip's lib_pro_common APKVersionCodeUtil: the app's version name.
package yqy.yichip.lib_pro_common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtil {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
