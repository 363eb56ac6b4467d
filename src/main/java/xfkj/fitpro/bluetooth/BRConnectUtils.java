package xfkj.fitpro.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.BluetoothJieLiTools;
import xfkj.fitpro.utils.MySPUtils;

/**
 * All state is static and shared by every caller. bondMac and bindCount track retries for one
 * classic MAC.
 */
public class BRConnectUtils {

    private static final String TAG = "BRConnectUtils";
    private static final int MAX_BIND_COUNT = 3;
    private static int bindCount = 0;
    private static String bondMac;

    /**
     * 检测是否绑定过BR（经典蓝牙），如果没有绑定，则尝试去绑定
     */
    public static void startBondBR() {
        String bleMac = MySPUtils.getBluetoothAddress();
        String classicMac = MySPUtils.getClassicMac();

        //BLE和BR连接使用统一的MAC地址，需要去判断BR是否真的和手机建立连接
        if (StringUtils.equalsIgnoreCase(bleMac, classicMac)) {
            BluetoothDevice device = BleUtils.getBluetoothDeviceByMac(classicMac);
            if (BleUtils.isBR(device)) {
                // Sharing one MAC, BLE being connected says nothing about BR, so the EDR state is
                // synced before the bond check.
                BluetoothJieLiTools.getInstance().syncEdrConnectionStatus(device);
            }
            BleUtils.checkAndBondDeviceBR(classicMac);
        } else {
            //BLE和BR连接使用不同的MAC地址，需要去判断BR是否和手机建连
            BleUtils.checkAndBondDevice(classicMac);
        }
    }

    /**
     * 绑定成功后，如果取消配对，则再次配对
     */
    public static void startBondAgain(BluetoothDevice device) {
        if (!BleUtils.isBR(device)) {
            Log.i(TAG, "Bluetooth device is not br");
            return;
        }
        if (device == null || !StringUtils.equalsIgnoreCase(device.getAddress(), MySPUtils.getClassicMac())) {
            Log.i(TAG, "bluetooth device is null or mac not match");
            return;
        }
        // A different device restarts the retry count.
        if (!StringUtils.equalsIgnoreCase(bondMac, device.getAddress())) {
            resetBindCount(device);
            bondMac = device.getAddress();
        }

        // The count is checked before it is incremented, so values 0 to 3 allow four bond attempts
        // before retries stop.
        if (bindCount <= MAX_BIND_COUNT) {
            Log.i(TAG, "startBondAgain");
            BleUtils.checkAndBondDevice(device);
            bindCount++;
        } else {
            Log.i(TAG, "bind count reach max, not continue bind");
        }
    }

    /**
     * 重置绑定计数
     */
    public static void resetBindCount(BluetoothDevice device) {
        if (!BleUtils.isBR(device)) {
            Log.i(TAG, "Bluetooth device is not br");
            return;
        }
        // Only the saved classic MAC resets the count. Other devices leave it unchanged.
        if (device == null || !StringUtils.equalsIgnoreCase(device.getAddress(), MySPUtils.getClassicMac())) {
            return;
        }
        Log.i(TAG, "resetBindCount");
        bindCount = 0;
    }
}
