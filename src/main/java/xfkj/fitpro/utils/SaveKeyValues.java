package xfkj.fitpro.utils;

import com.blankj.utilcode.util.SPUtils;

/**
 * 键值存储：手环的设置、功能开关、个人信息和每日数据
 */
public class SaveKeyValues {
    private static final String FILE_NAME = "save_key_values";

    private static SPUtils sp() {
        return SPUtils.getInstance(FILE_NAME);
    }

    public static void putStringValues(String key, String value) {
        sp().put(key, value);
    }

    public static String getStringValues(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putIntValues(String key, int value) {
        sp().put(key, value);
    }

    public static int getIntValues(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void removeKeyForValues(String key) {
        sp().remove(key);
    }

    public static void deleteAllValues() {
        sp().clear();
    }
}
