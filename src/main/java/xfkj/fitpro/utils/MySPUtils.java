package xfkj.fitpro.utils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import xfkj.fitpro.api.HttpHelper;

/**
 * 设置存储。手环相关的值（地址、平台、功能开关、个人信息、目标）放在 SaveKeyValues，
 * 解绑或清除时随 clearSaveKeyValues 一起清掉；应用自身的设置放在默认 SPUtils 里。
 */
public class MySPUtils {

    /** 默认单位，与 Constant.DISTANCE_UNIT_KM、HEIGHT_UNIT_CM、WEIGHT_UNIT_KG 相同 */
    private static final int DISTANCE_UNIT_KM = 1;
    private static final int HEIGHT_UNIT_CM = 1;
    private static final int WEIGHT_UNIT_KG = 1;
    private static final long WEATHER_BY_DIST_MINS = 30 * 60 * 1000L;
    /** 表盘商店 H5 页，在 Api.APP_SERVICE_DOMAIN 下 */
    private static final String DEFAULT_H5_URL = "https://fpapi.fitband.example/h5";

    private static SPUtils sp() {
        return SPUtils.getInstance();
    }

    private static boolean isFlagOn(String key) {
        return "1".equals(SaveKeyValues.getStringValues(key, "0"));
    }

    // ---------------- 手环地址与名称 ----------------

    public static String getBluetoothAddress() {
        return SaveKeyValues.getStringValues("bluetooth_address", "");
    }

    public static void setBluetoothAddress(String address) {
        SaveKeyValues.putStringValues("bluetooth_address", address);
        if (!StringUtils.isTrimEmpty(address)) {
            sp().put("long_cache_ble_mac", address);
        }
    }

    /**
     * 最近一次连接过的手环地址，清除设置后仍保留，用来判断是否换了手环
     */
    public static String getLongCacheBleMac() {
        return sp().getString("long_cache_ble_mac", "");
    }

    public static void cacheBluetoothName(String address, String name) {
        sp().put("ble_name_" + address, name);
    }

    public static String getCacheBluetoothName(String address) {
        return sp().getString("ble_name_" + address, "");
    }

    public static void saveBleBluetoothName(String name) {
        SaveKeyValues.putStringValues("bluetooth_name", name);
    }

    public static String getBleBluetoothName() {
        return SaveKeyValues.getStringValues("bluetooth_name", "");
    }

    public static void markDeviceConnected(String address) {
        sp().put("device_connected_" + address, true);
    }

    /**
     * 当前手环还没有连接过时，设备使用说明图标需要闪烁
     */
    public static boolean shouldFlashInstructions() {
        return !sp().getBoolean("device_connected_" + getBluetoothAddress(), false);
    }

    public static void clearConnectionHistory(String address) {
        sp().remove("ble_name_" + address);
        sp().remove("device_connected_" + address);
        if (StringUtils.equals(getLongCacheBleMac(), address)) {
            sp().remove("long_cache_ble_mac");
        }
    }

    public static void clearSaveKeyValues() {
        SaveKeyValues.deleteAllValues();
    }

    public static String getClassicMac() {
        return SaveKeyValues.getStringValues("classic_mac", "");
    }

    public static void saveClassicMac(String address) {
        SaveKeyValues.putStringValues("classic_mac", address);
    }

    public static void saveClassicBluetoothName(String name) {
        SaveKeyValues.putStringValues("classic_bluetooth_name", name);
    }

    public static void saveClassicBleNameCode(int nameCode) {
        SaveKeyValues.putIntValues("classic_ble_name_code", nameCode);
    }

    public static String getClassicBluetoothName() {
        return SaveKeyValues.getStringValues("classic_bluetooth_name", "");
    }

    public static int getClassicBleNameCode() {
        return SaveKeyValues.getIntValues("classic_ble_name_code", 0);
    }

    // ---------------- 手环信息 ----------------

    public static int getPlarmType() {
        return SaveKeyValues.getIntValues("plarm_type", 0);
    }

    public static void setPlarmType(int type) {
        SaveKeyValues.putIntValues("plarm_type", type);
    }

    public static String getSoftVersion() {
        return SaveKeyValues.getStringValues("soft_version", "");
    }

    public static void saveSoftVersion(String version) {
        SaveKeyValues.putStringValues("soft_version", version);
    }

    public static void setTelinkOTAVersionInfo(String info) {
        SaveKeyValues.putStringValues("telink_ota_version_info", info);
    }

    public static String getPushResource() {
        return SaveKeyValues.getStringValues("push_resource", "");
    }

    public static void savePushResource(String pushResource) {
        SaveKeyValues.putStringValues("push_resource", pushResource);
    }

    public static void saveRealStepsInfo(int steps, int cal, float distance) {
        SaveKeyValues.putIntValues("real_steps", steps);
        SaveKeyValues.putIntValues("real_cal", cal);
        SaveKeyValues.putStringValues("real_distance", distance + "");
    }

    public static int getRealSteps() {
        return SaveKeyValues.getIntValues("real_steps", 0);
    }

    public static int getRealCal() {
        return SaveKeyValues.getIntValues("real_cal", 0);
    }

    public static String getRealDistance() {
        return SaveKeyValues.getStringValues("real_distance", "0");
    }

    // ---------------- 手环功能开关（BaseLeService 读取的功能配置） ----------------

    public static boolean isShowBatteryInfo() {
        return isFlagOn("show_battery");
    }

    public static boolean isSurpportSleep() {
        return isFlagOn("show_sleep");
    }

    public static boolean isSurpportDistance() {
        return isFlagOn("show_distance");
    }

    public static boolean isSurpportWXSport() {
        return isFlagOn("show_wxsport");
    }

    public static boolean isSurpportVoice() {
        return isFlagOn("show_voice");
    }

    public static boolean isSupportSycContract() {
        return isFlagOn("show_syncontract");
    }

    public static boolean isSupportWeather() {
        return isFlagOn("show_weather");
    }

    public static boolean isSupportClockDialSettings() {
        return isFlagOn("show_clock_dial");
    }

    public static boolean isSupportRemoteCamera() {
        return isFlagOn("show_remote_camera");
    }

    public static boolean isSupportFindDevice() {
        return isFlagOn("show_find_device");
    }

    public static boolean isShowLongSitTime() {
        return isFlagOn("show_long_duration_time");
    }

    public static boolean isShowDisturnMode() {
        return isFlagOn("show_disturn_mode");
    }

    public static boolean isSupportShakeMode() {
        return isFlagOn("show_shake_mode");
    }

    public static boolean isSupportHandLight() {
        return isFlagOn("show_light_hand");
    }

    public static boolean isShowPay() {
        return isFlagOn("show_pay");
    }

    public static boolean isSurpportHid() {
        return isFlagOn("bind_ble_hid");
    }

    public static boolean isShowHeSuan() {
        return isFlagOn("show_he_suan");
    }

    public static boolean isSupportAliPay() {
        return isFlagOn("support_alipay");
    }

    public static boolean isSupportBusCard() {
        return isFlagOn("function_config1");
    }

    /**
     * 手环的广告开关为 "0" 时显示广告（调试页的强制开启广告也是写 "0"）
     */
    public static boolean getShowAdvStatus() {
        return "0".equals(SaveKeyValues.getStringValues("show_adv", "1"));
    }

    public static boolean isShowLongSit() {
        return true;
    }

    public static boolean isShowAlarms() {
        return true;
    }

    public static boolean isShowReSetFunction() {
        return true;
    }

    // ---------------- 个人信息与目标（与手环同步的值） ----------------

    public static int getGender() {
        return SaveKeyValues.getIntValues("gender", 1);
    }

    public static int getAge() {
        return SaveKeyValues.getIntValues("age", 25);
    }

    public static int getHeight() {
        return SaveKeyValues.getIntValues("height", 170);
    }

    public static int getWeight() {
        return SaveKeyValues.getIntValues("weight", 65);
    }

    public static int getDistanceUnit() {
        return SaveKeyValues.getIntValues("distance_unit", DISTANCE_UNIT_KM);
    }

    public static int getTargetSteps() {
        return SaveKeyValues.getIntValues("step", 5000);
    }

    public static int getTargetSportTime() {
        return SaveKeyValues.getIntValues("target_sport_time", 30);
    }

    public static void saveTargetSportTime(short time) {
        SaveKeyValues.putIntValues("target_sport_time", time);
    }

    public static int getTargetStandTime() {
        return SaveKeyValues.getIntValues("target_stand_time", 6);
    }

    // ---------------- 应用设置 ----------------

    public static int getHeightUnit() {
        return sp().getInt("height_unit", HEIGHT_UNIT_CM);
    }

    public static void setHeightUnit(int unit) {
        sp().put("height_unit", unit);
    }

    public static int getWeightUnit() {
        return sp().getInt("weight_unit", WEIGHT_UNIT_KG);
    }

    public static void setWeightUnit(int unit) {
        sp().put("weight_unit", unit);
    }

    /**
     * 0 摄氏度，1 华氏度
     */
    public static int getTemptUnit() {
        return sp().getInt("tempt_unit", 0);
    }

    public static void setTemptUnit(int unit) {
        sp().put("tempt_unit", unit);
    }

    public static int getTargetCalorie() {
        return sp().getInt("target_calorie", 300);
    }

    public static void setTargetCalorie(int calorie) {
        sp().put("target_calorie", calorie);
    }

    /**
     * 目标距离，单位公里
     */
    public static int getTargetDistance() {
        return sp().getInt("target_distance", 5);
    }

    public static void setTargetDistance(int distance) {
        sp().put("target_distance", distance);
    }

    public static void setTargetSleep(int hours) {
        sp().put("target_sleep", hours);
    }

    /**
     * -1 表示第一次打开应用
     */
    public static int getArea() {
        return sp().getInt("area", -1);
    }

    public static void saveArea(int area) {
        sp().put("area", area);
    }

    public static void setSkip(boolean skip) {
        sp().put("skip", skip);
    }

    public static void firstLaunch() {
        sp().put("first_launch", false);
    }

    public static boolean isFirstLaunch() {
        return sp().getBoolean("first_launch", true);
    }

    public static boolean isGoogleMap() {
        return sp().getBoolean("google_map", false);
    }

    public static void setGoogleMap(boolean googleMap) {
        sp().put("google_map", googleMap);
    }

    public static boolean isKeepScreen() {
        return sp().getBoolean("keep_screen", false);
    }

    public static void setKeepScreen(boolean keepScreen) {
        sp().put("keep_screen", keepScreen);
    }

    public static boolean isVoicePlay() {
        return sp().getBoolean("voice_play", true);
    }

    public static void setVoicePlay(boolean voicePlay) {
        sp().put("voice_play", voicePlay);
    }

    public static boolean isChangeSkin() {
        return sp().getBoolean("change_skin", true);
    }

    public static void changeSkin(boolean changeSkin) {
        sp().put("change_skin", changeSkin);
    }

    public static boolean isShownVoiceTips() {
        return sp().getBoolean("voice_tips_shown", false);
    }

    public static void updateVoiceTipsStatus() {
        sp().put("voice_tips_shown", true);
    }

    public static long getProductInfoRequestTime() {
        return sp().getLong("product_info_request_time", 0);
    }

    public static void saveProductInfoRequestTime(long time) {
        sp().put("product_info_request_time", time);
    }

    public static void clearProductInfoCache() {
        sp().remove("product_info_request_time");
    }

    /**
     * 按定位取天气至少间隔 30 分钟；允许时记下本次时间
     */
    public static boolean isAllowGetWeatherByDistMins() {
        long now = System.currentTimeMillis();
        if (now - sp().getLong("weather_by_dist_time", 0) < WEATHER_BY_DIST_MINS) {
            return false;
        }
        sp().put("weather_by_dist_time", now);
        return true;
    }

    public static String getH5Url() {
        return HttpHelper.toServer(DEFAULT_H5_URL);
    }
}
