package xfkj.fitpro.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGattService;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.Profile;

/**
 * 设备白名单: assets 下的 device_white_list.txt 每行一个允许的固件版本前缀;
 * 没有白名单时所有设备都通过
 */
public class DeviceWhiteListHelper {

    private static final String FILE_NAME = "device_white_list.txt";
    private static final List<String> sWhiteList = new ArrayList<>();
    private static boolean isLoaded = false;

    /** 本次发现服务时已找到手环主服务 */
    public static boolean isPassOfHand = false;

    public static synchronized void loadData() {
        sWhiteList.clear();
        String content = ResourceUtils.readAssets2String(FILE_NAME);
        if (!StringUtils.isTrimEmpty(content)) {
            for (String line : content.split("\\s+")) {
                if (!StringUtils.isTrimEmpty(line)) {
                    sWhiteList.add(line.trim().toUpperCase());
                }
            }
        }
        isLoaded = true;
    }

    /** 是否需要按白名单校验设备 */
    public static synchronized boolean isNeedGetDeviceList() {
        if (!isLoaded) {
            loadData();
        }
        return !sWhiteList.isEmpty();
    }

    /** 当前保存的固件版本是否在白名单中 */
    public static synchronized boolean isPass() {
        if (!isNeedGetDeviceList()) {
            return true;
        }
        String version = MySPUtils.getSoftVersion();
        if (StringUtils.isTrimEmpty(version)) {
            return false;
        }
        for (String prefix : sWhiteList) {
            if (version.toUpperCase().startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** 需要校验但还不知道固件版本时, 先读取版本号 */
    public static boolean isMustFindSoftVersion(List<BluetoothGattService> services) {
        return isNeedGetDeviceList() && StringUtils.isTrimEmpty(MySPUtils.getSoftVersion())
                && hasService(services, Profile.deviceServiceUUID);
    }

    /** 服务列表中有手环的主服务 */
    public static boolean isFindMyDeviceService(List<BluetoothGattService> services) {
        return hasService(services, Profile.uartServiceUUID) || hasService(services, Profile.uartServiceUUID2);
    }

    private static boolean hasService(List<BluetoothGattService> services, UUID uuid) {
        if (services == null) {
            return false;
        }
        for (BluetoothGattService service : services) {
            if (uuid.equals(service.getUuid())) {
                return true;
            }
        }
        return false;
    }

    public static void showAppNotMatchDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setMessage(R.string.ble_app_not_match)
                .setPositiveButton(android.R.string.ok, null)
                .show());
    }
}
