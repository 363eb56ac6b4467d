package xfkj.fitpro.utils;

import com.blankj.utilcode.util.StringUtils;

import java.io.File;

/**
 * 应用的文件夹，都以分隔符结尾。放在应用的外部文件目录下（没有外部存储时用内部文件目录），
 * 卸载时一起删除。
 */
public class PathUtils {

    public static String getExternalStoragePath() {
        String root = com.blankj.utilcode.util.PathUtils.getExternalAppFilesPath();
        if (StringUtils.isEmpty(root)) {
            root = com.blankj.utilcode.util.PathUtils.getInternalAppFilesPath();
        }
        return root + File.separator + ProjectUtils.PROJECT_NAME + File.separator;
    }

    private static String getDir(String name) {
        return getExternalStoragePath() + name + File.separator;
    }

    public static String getDownloadDir() {
        return getDir("Download");
    }

    public static String getDbDir() {
        return getDir("DB");
    }

    public static String getLogDir() {
        return getDir("Log");
    }

    public static String getCacheDir() {
        return getDir("Cache");
    }

    public static String getOtherDir() {
        return getDir("Other");
    }

    public static String getCameraDir() {
        return getDir("Camera");
    }

    public static String getPatchDir() {
        return getDir("Patch");
    }

    public static String getOTADir() {
        return getDir("OTA");
    }

    public static String getAPKDir() {
        return getDir("APK");
    }

    public static String getWatchThemePath() {
        return getDir("WatchTheme");
    }
}
