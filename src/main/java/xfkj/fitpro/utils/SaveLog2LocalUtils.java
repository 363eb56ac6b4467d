/*
 * Writes timestamped debug lines to .txt files under the app's external cache directory, but only
 * while Constant.isDeubg is set. Every overload funnels into the three-argument writeLog, which
 * appends ".txt" to the file name and prefixes each line with the current time.
 */
package xfkj.fitpro.utils;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SaveLog2LocalUtils {
    public final static String CACHE_PATH = com.blankj.utilcode.util.PathUtils.getExternalAppCachePath() + File.separator;
    private final static String DEFAULT_NAME = "log";
    private final static String DEFAULT_PATH = CACHE_PATH + DEFAULT_NAME;

    public static void saveLog(String log) {
        SaveLog2LocalUtils.saveLog(log, DEFAULT_NAME);
    }

    /**
     * Here name is relative to CACHE_PATH, whereas writeLog's fileName is a full path without the
     * extension.
     */
    public static void saveLog(String log, String name) {//Android/data/包名/cache
        if (Constant.isDeubg) SaveLog2LocalUtils.writeLog(log, CACHE_PATH + name);
    }

    public static void writeLog(String log) {
        SaveLog2LocalUtils.writeLog(log, DEFAULT_PATH);
    }

    public static void writeLog(String log, String fileName) {
        SaveLog2LocalUtils.writeLog(log, fileName, true);
    }

    public static void writeLog(String log, String fileName, boolean isAppend) {
        if (Constant.isDeubg)
            FileIOUtils.writeFileFromString(fileName + ".txt", TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)) + " " + log + "\n", isAppend);
    }

    /**
     * Opens the file without append, so it holds only the latest line.
     */
    public static void writeALive(String log, String fileName) {
        writeLog(log, fileName, false);
    }

    public static void writeStepGoalLog(String log) {
        writeLog(log, CACHE_PATH + "step_goal_debug", true);
    }
}
