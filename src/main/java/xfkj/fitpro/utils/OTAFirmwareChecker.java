package xfkj.fitpro.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 检查 OTA 目录中已下载、解压的固件
 */
public class OTAFirmwareChecker {
    private static final String TAG = "OTAFirmwareChecker";

    public static class CheckResult {
        private final boolean hasFirmware;

        CheckResult(boolean hasFirmware) {
            this.hasFirmware = hasFirmware;
        }

        public boolean hasFirmware() {
            return hasFirmware;
        }
    }

    /**
     * OM2（HTX 分阶段升级）平台：OTA 目录中有带版本号的 ver.json 和至少一个 bridge/app/res 固件时，
     * 本地固件可以继续未完成的升级。其他平台不从本地固件自动升级。
     */
    public static CheckResult checkLocalFirmware(Context context) {
        if (MySPUtils.getPlarmType() != 8) {
            return new CheckResult(false);
        }
        String version = null;
        File verFile = new File(PathUtils.getOTADir(), "ver.json");
        String content = FileIOUtils.readFile2String(verFile);
        if (!StringUtils.isEmpty(content)) {
            try {
                version = new JSONObject(content).optString("version", null);
            } catch (Exception e) {
                Log.e(TAG, "ver.json 解析失败", e);
            }
        }
        if (StringUtils.isEmpty(version)) {
            return new CheckResult(false);
        }
        for (File file : listOtaFiles()) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.contains("bridge") || name.contains("app") || name.contains("res")) {
                Log.i(TAG, "本地固件 " + version + ": " + file.getName());
                return new CheckResult(true);
            }
        }
        return new CheckResult(false);
    }

    /**
     * @return 有本地固件并已打开升级页面时为 true
     */
    public static boolean executeOTAStrategy(Activity activity, CheckResult checkResult) {
        if (checkResult == null || !checkResult.hasFirmware() || activity == null) {
            return false;
        }
        // 升级页面自己从 OTA 目录选择当前阶段的文件
        OTAProxyUtils.startOTAPage(activity, "");
        return true;
    }

    /**
     * LP 固件：OTA 目录中第一个名字含 "app" 的文件（与服务器升级包解压后选择的文件相同）；没有时为 null
     */
    public static String findLpFirmwarePath() {
        for (File file : listOtaFiles()) {
            if (file.isFile() && file.getName().toLowerCase(Locale.ROOT).contains("app")) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    private static List<File> listOtaFiles() {
        List<File> files = FileUtils.listFilesInDir(PathUtils.getOTADir());
        return CollectionUtils.isEmpty(files) ? Collections.<File>emptyList() : files;
    }
}
