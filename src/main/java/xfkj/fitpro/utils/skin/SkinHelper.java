package xfkj.fitpro.utils.skin;

import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ViewUtils;

import java.io.File;

import skin.support.SkinCompatManager;
import xfkj.fitpro.utils.DownloadMannager;
import xfkj.fitpro.utils.MySPUtils;

/**
 * 产品皮肤：服务器给出的 zip 皮肤下载到皮肤文件夹，用户打开“换肤”时加载，
 * 没有皮肤或关闭时恢复默认主题
 */
public class SkinHelper {
    private static final String TAG = "SkinHelper";
    private static final String SKIN_ZIP_NAME = "skin.zip";
    private static final String KEY_SKIN_NAME = "product_skin_name";

    public static String getSkinDir() {
        return Utils.getApp().getFilesDir().getAbsolutePath() + File.separator + "skin" + File.separator;
    }

    /**
     * 已下载的皮肤 zip 的路径（文件不一定存在）
     */
    public static String getSkinPath() {
        return getSkinDir() + SKIN_ZIP_NAME;
    }

    public static boolean isRestoreDefaultTheme() {
        return !FileUtils.isFileExists(getSkinPath());
    }

    /**
     * 按换肤开关加载已下载的皮肤或恢复默认主题
     */
    public static void toggleSkin() {
        if (MySPUtils.isChangeSkin() && !isRestoreDefaultTheme()) {
            SkinCompatManager.getInstance().loadSkin(SKIN_ZIP_NAME, ZipSDCardLoader.SKIN_LOADER_STRATEGY_ZIP);
        } else {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        }
    }

    public static void restoreDefaultThemeAndDeleteFile() {
        SkinCompatManager.getInstance().restoreDefaultTheme();
        FileUtils.delete(getSkinDir());
        SPUtils.getInstance().remove(KEY_SKIN_NAME);
    }

    /**
     * 下载名为 name 的皮肤（已下载过同名皮肤时不再下载），完成后按开关加载，并在主线程回调 onFinish
     */
    public static void downloadSkin(String url, String name, Runnable onFinish) {
        if (StringUtils.equals(name, SPUtils.getInstance().getString(KEY_SKIN_NAME)) && !isRestoreDefaultTheme()) {
            toggleSkin();
            ViewUtils.runOnUiThread(onFinish);
            return;
        }
        FileUtils.delete(getSkinDir());
        FileUtils.createOrExistsDir(getSkinDir());
        DownloadMannager downloadMannager = new DownloadMannager();
        downloadMannager.setDownLoadListener(new DownloadMannager.DownLoadListener() {
            @Override
            public void onStartDownload(String downloadUrl) {
            }

            @Override
            public void onSuccess(String downloadUrl, String savePath) {
                SPUtils.getInstance().put(KEY_SKIN_NAME, name);
                ViewUtils.runOnUiThread(() -> {
                    toggleSkin();
                    onFinish.run();
                });
            }

            @Override
            public void onFailed(String downloadUrl, String error) {
                Log.e(TAG, "download skin failed:" + error);
                ViewUtils.runOnUiThread(onFinish);
            }
        });
        downloadMannager.startDownLoad(url, getSkinPath());
    }
}
