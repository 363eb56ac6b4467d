package xfkj.fitpro.activity.clockDial;

import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Locale;

import xfkj.fitpro.BuildConfig;
import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.body.ClockDialInfoBody;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.utils.DownloadMannager;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.PathUtils;
import xfkj.fitpro.utils.WatchThemeTools;

/**
 * 表盘安装流程：下载表盘文件（图片bin、自定义表盘的字体bin、缩略图bin）到本地，全部就绪后交给 WatchThemeTools 发送到手表。
 */
public class WatchThemeHelper {
    //收费表盘调试
    public static boolean isDebugCharge = false;
    //记录每次发送给手表的表盘原始数据
    private static boolean isDebugOfWatchTheme = false;

    /**
     * 点击安装：缺哪个文件就先下载哪个，下载完成后回到 handleDownloadWatchThmeFile 继续
     */
    public static void handleClickInstallWatchTheme(AppCompatActivity activity, WatchThemeDetailsResponse data, DownloadMannager downloader, ClockDialInfoBody clockInfo, boolean isInstall) {
        if (clockInfo == null) {
            if (!SDKCmdMannager.getClockDialInfo()) {
                ToastUtils.showShort(R.string.unconnected);
            } else {
                ToastUtils.showShort(R.string.query_clock_dial_info);
            }
            return;
        }
        if (WatchThemeTools.getInstance().isUpgrade()) {
            ToastUtils.showShort(R.string.upgradding);
            return;
        }
        String picPath = data.getPicBinpath();
        if (isCustomWatchTheme(data) && StringUtils.isTrimEmpty(data.getFonBinPath())) {
            data.setFonBinPath(picPath + ".font");
        }
        if (isSupportThumb(clockInfo) && !StringUtils.isTrimEmpty(data.getThumbUrl()) && StringUtils.isTrimEmpty(data.getThumbBinPath())) {
            data.setThumbBinPath(picPath + ".thumb");
        }
        // the files of an earlier attempt are fetched again
        FileUtils.delete(picPath);
        FileUtils.delete(data.getFonBinPath());
        FileUtils.delete(data.getThumbBinPath());
        handleDownloadWatchThmeFile(activity, data, downloader, null, null, isInstall);
    }

    /**
     * 一个文件下载完成（首次调用时 url 为空）：继续下载下一个缺少的文件，都有了就开始安装
     */
    public static void handleDownloadWatchThmeFile(AppCompatActivity activity, WatchThemeDetailsResponse data, DownloadMannager downloader, String url, String filepath, boolean isInstall) {
        if (data == null) {
            return;
        }
        if (!FileUtils.isFileExists(data.getPicBinpath())) {
            downloader.startDownLoad(data.getBinUrl(), data.getPicBinpath());
        } else if (isCustomWatchTheme(data) && !FileUtils.isFileExists(data.getFonBinPath())) {
            downloader.startDownLoad(data.getFontUrl(), data.getFonBinPath());
        } else if (!StringUtils.isTrimEmpty(data.getThumbBinPath()) && !FileUtils.isFileExists(data.getThumbBinPath())) {
            downloader.startDownLoad(data.getThumbUrl(), data.getThumbBinPath());
        } else if (isInstall) {
            WatchThemeTools.getInstance().startFile(data);
        }
    }

    /**
     * 自定义表盘带字体文件（背景图+字体），固定表盘只有一张图
     */
    public static boolean isCustomWatchTheme(WatchThemeDetailsResponse data) {
        return data != null && !StringUtils.isTrimEmpty(data.getFontUrl());
    }

    public static boolean isSupportThumb(ClockDialInfoBody clockInfo) {
        return clockInfo != null && clockInfo.getThumbPercent() > 0;
    }

    /**
     * 按手表屏幕宽高比算出预览高度
     */
    public static float getConvertHeight(int width) {
        ClockDialInfoBody clockInfo = DBHelper.getClockDialInfo();
        if (clockInfo == null || clockInfo.getWidth() <= 0) {
            return width;
        }
        return width * clockInfo.getHeight() / (float) clockInfo.getWidth();
    }

    /**
     * h5 表盘市场登录页参数
     */
    public static String getPayH5Params() {
        return new Uri.Builder()
                .appendQueryParameter("token", StringUtils.null2Length0(DBHelper.getUserToken()))
                .appendQueryParameter("appId", String.valueOf(BuildConfig.WATCH_THEME_H5_APP_ID))
                .appendQueryParameter("mac", StringUtils.null2Length0(MySPUtils.getBluetoothAddress()))
                .appendQueryParameter("lang", Locale.getDefault().getLanguage())
                .appendQueryParameter("chargeDebug", isDebugCharge ? "1" : "0")
                .build().getEncodedQuery();
    }

    public static boolean isIsDebugOfWatchTheme() {
        return isDebugOfWatchTheme;
    }

    public static void setWatchThemeDebug(boolean debug) {
        isDebugOfWatchTheme = debug;
        if (debug) {
            FileUtils.createOrExistsDir(getDebugWatchOriginalDir());
        }
    }

    public static String getDebugWatchOriginalDir() {
        // outside the theme dir, which the store empties when it opens
        return PathUtils.getLogDir() + "watchTheme" + java.io.File.separator;
    }
}
