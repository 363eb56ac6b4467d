/*
 * Creates the app's storage directories on external storage. Each static path field is computed
 * once from PathUtils when the class loads, and init() makes sure each of those directories
 * exists.
 */
package xfkj.fitpro.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SDCardUtils;

public class ProjectUtils {
    public static String PROJECT_NAME = "fitPro";
    public static String DOWNLOAD_DIR = PathUtils.getDownloadDir();
    public static String ROOT_PATH = PathUtils.getExternalStoragePath();
    public static String DB = PathUtils.getDbDir();
    public static String LOG = PathUtils.getLogDir();
    public static String CACHE = PathUtils.getCacheDir();
    public static String OTHER = PathUtils.getOtherDir();
    public static String CAMERA = PathUtils.getCameraDir();
    public static String PATCH = PathUtils.getPatchDir();
    public static String OTA = PathUtils.getOTADir();
    public static String APK = PathUtils.getAPKDir();

    /**
     * When external storage is unavailable nothing is created and true is returned. Otherwise only
     * the APK directory's result is returned, so a failure on an earlier directory goes
     * unreported.
     */
    public static boolean init() {
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            FileUtils.createOrExistsDir(DOWNLOAD_DIR);
            FileUtils.createOrExistsDir(ROOT_PATH);
            FileUtils.createOrExistsDir(DB);
            FileUtils.createOrExistsDir(LOG);
            FileUtils.createOrExistsDir(CACHE);
            FileUtils.createOrExistsDir(OTHER);
            FileUtils.createOrExistsDir(CAMERA);
            FileUtils.createOrExistsDir(PATCH);
            FileUtils.createOrExistsDir(OTA);
            return FileUtils.createOrExistsDir(APK);
        } else {
            return true;
        }
    }

    public static boolean init(String name) {
        // A null or empty name keeps the current PROJECT_NAME, and the path fields set at class
        // load are not recomputed here.
        PROJECT_NAME = TextUtils.isEmpty(name) ? PROJECT_NAME : name;
        return init();
    }
}
