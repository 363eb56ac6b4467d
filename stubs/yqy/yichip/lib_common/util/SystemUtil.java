// Stand-in for Yichip's lib_common SystemUtil: whether external storage is mounted.
package yqy.yichip.lib_common.util;

import android.os.Environment;

public class SystemUtil {

    public static boolean isExistSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
