package xfkj.fitpro.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;

import xfkj.fitpro.BuildConfig;
import xfkj.fitpro.api.Api;
import xfkj.fitpro.service.LeService;

/**
 * 全局共享状态和常量
 */
public class Constant {
    /** 正在运行的蓝牙服务，由 BaseLeService.onCreate 赋值 */
    public static LeService mService;
    /** 主线程 Handler，由 BaseApplication.onCreate 创建 */
    public static Handler mHandler;
    /** 蓝牙状态：1 已连接，0 未连接，-1/-2 扫描与未初始化等状态 */
    public static int BleState = 0;
    /** 是否正在测量（心率、血压、血氧） */
    public static boolean hearting = false;
    /** 设置命令等待手环回应时的加载框 */
    public static LoadingDailog dialog;
    /** OTA 进行中时大于 0 */
    public static int otaState = 0;
    /** 表盘传输等待中时大于 0 */
    public static int waiting = 0;
    /** 查找手机的铃声 */
    public static MediaPlayer mediaPlayer;
    /** 命令池是否可以写入下一条命令 */
    public static boolean isExecute = true;
    /** 当前电量，-1 表示未知 */
    public static int mCurBatteryNum = -1;
    /** 是否提示应用更新 */
    public static boolean isUpdateTips = true;
    /** 调试页打开后写本地日志 */
    public static boolean isDeubg = false;
    public static boolean isDebugMode = BuildConfig.DEBUG;
    /** 表盘页是否由设备页的选图入口打开 */
    public static boolean isDeviceChoicePic = false;
    /** 心率、血压、血氧三合一测量 */
    public static boolean SUPPORT_THREE_IN_ONE = true;

    public static final int DISTANCE_UNIT_KM = 1;
    public static final int DISTANCE_UNIT_MI = 2;
    public static final int HEIGHT_UNIT_CM = 1;
    public static final int WEIGHT_UNIT_KG = 1;

    public static final String MESSAGE_NOTIFICATION_KEY_TIKTOK = "INSTATE_TIKTOK";

    /** 应用版本检查，%d 为 versionCode */
    public static final String check_version_url = Api.APP_SERVICE_DOMAIN + "/app/checkVersion?versionCode=%d";
    /** 微信运动设备绑定与解绑 */
    public static final String wx_sport_url = Api.APP_SERVICE_DOMAIN + "/wxsport/device";

    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
