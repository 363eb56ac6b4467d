package xfkj.fitpro.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public class DisplayUtil {

    /**
     * 使用设备出厂的屏幕密度，不随系统“显示大小”设置变化，字体不缩放
     */
    public static void setDefaultDisplay(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        int densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE;
        setDensity(activity.getResources(), densityDpi);
        setDensity(activity.getApplication().getResources(), densityDpi);
    }

    private static void setDensity(Resources resources, int densityDpi) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.densityDpi = densityDpi;
        metrics.density = densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;
        metrics.scaledDensity = metrics.density;
    }
}
