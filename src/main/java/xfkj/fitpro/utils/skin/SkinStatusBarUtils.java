package xfkj.fitpro.utils.skin;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/**
 * 按皮肤切换状态栏文字颜色
 */
public class SkinStatusBarUtils {

    /**
     * 状态栏深色文字和图标（浅色背景的皮肤）
     */
    public static void setStatusBarDarkMode(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, true);
    }

    /**
     * 状态栏浅色文字和图标（深色背景的皮肤）
     */
    public static void setStatusBarLightMode(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, false);
    }
}
