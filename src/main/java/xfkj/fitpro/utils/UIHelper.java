package xfkj.fitpro.utils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

public class UIHelper {

    public static String getString(int resId, Object... formatArgs) {
        if (formatArgs.length == 0) {
            return Utils.getApp().getString(resId);
        }
        return Utils.getApp().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(Utils.getApp(), resId);
    }
}
