package xfkj.fitpro.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.blankj.utilcode.util.IntentUtils;

import java.util.Locale;

/**
 * 后台保活设置：自启动管理页和电池优化白名单
 */
public class KeepLiveUtils {

    public static boolean isIgnoringBatteryOptimizations(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    @SuppressLint("BatteryLife")
    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * 打开手机厂商的自启动管理页；不认识的厂商打开本应用的详情页。
     * 厂商页面不存在时抛出 ActivityNotFoundException，由调用方处理。
     */
    public static void goKeepLiveSetting(Activity activity) {
        String brand = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        ComponentName component = null;
        if (brand.contains("huawei") || brand.contains("honor")) {
            component = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
        } else if (brand.contains("xiaomi") || brand.contains("redmi")) {
            component = new ComponentName("com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity");
        } else if (brand.contains("oppo") || brand.contains("realme") || brand.contains("oneplus")) {
            component = new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity");
        } else if (brand.contains("vivo")) {
            component = new ComponentName("com.iqoo.secure",
                    "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
        } else if (brand.contains("meizu")) {
            component = new ComponentName("com.meizu.safe",
                    "com.meizu.safe.permission.SmartBGActivity");
        } else if (brand.contains("samsung")) {
            component = new ComponentName("com.samsung.android.lool",
                    "com.samsung.android.sm.battery.ui.BatteryActivity");
        }
        Intent intent;
        if (component != null) {
            intent = new Intent();
            intent.setComponent(component);
        } else {
            intent = IntentUtils.getLaunchAppDetailsSettingsIntent(activity.getPackageName());
        }
        activity.startActivity(intent);
    }
}
