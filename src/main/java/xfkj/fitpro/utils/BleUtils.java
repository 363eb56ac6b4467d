package xfkj.fitpro.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Method;

import xfkj.fitpro.bluetooth.BleManager;

/**
 * 蓝牙状态查询, 配对与解除配对
 */
@SuppressLint("MissingPermission")
public class BleUtils {

    private static final String TAG = "BleUtils";
    // 服务初始化后为 false, 关闭连接后为 true
    private static boolean leServiceEnable = true;

    private static BluetoothAdapter getAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static boolean isEnable() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * 蓝牙已打开, 并有扫描所需的权限(Android 12 以下还需要定位开启)
     */
    public static boolean isCanScanBle() {
        if (!isEnable()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        }
        LocationManager lm = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        return PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                && lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isLeScannerAvailable() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null;
    }

    /**
     * 扫描到已绑定的设备时是否自动连接: 有绑定地址, 未连接, 不在 OTA 中, 服务已启动
     */
    public static boolean isCanAutoConnect() {
        return !StringUtils.isTrimEmpty(MySPUtils.getBluetoothAddress())
                && Constant.BleState != 1
                && Constant.otaState <= 0
                && Constant.mService != null;
    }

    public static BluetoothDevice getBluetoothDeviceByMac(String mac) {
        if (getAdapter() == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return getAdapter().getRemoteDevice(mac);
    }

    /**
     * GATT 连接状态(BluetoothProfile.STATE_*)
     */
    public static int getConnectionState(String address) {
        BluetoothDevice device = getBluetoothDeviceByMac(address);
        BluetoothManager manager = (BluetoothManager) Utils.getApp().getSystemService(Context.BLUETOOTH_SERVICE);
        if (device == null || manager == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        return manager.getConnectionState(device, BluetoothProfile.GATT);
    }

    /**
     * 底层链路状态: 设备的 ACL 连接, 取不到时按 GATT 连接状态
     */
    public static int getInternalConnectionState(String address) {
        BluetoothDevice device = getBluetoothDeviceByMac(address);
        if (device == null) {
            return BluetoothProfile.STATE_DISCONNECTED;
        }
        try {
            Method isConnected = BluetoothDevice.class.getMethod("isConnected");
            boolean connected = (Boolean) isConnected.invoke(device);
            if (connected) {
                return BluetoothProfile.STATE_CONNECTED;
            }
        } catch (Exception e) {
            Log.e(TAG, "isConnected: " + e);
        }
        return getConnectionState(address);
    }

    public static String getCurBleName() {
        return MySPUtils.getCacheBluetoothName(MySPUtils.getBluetoothAddress());
    }

    /**
     * 是否为经典蓝牙(或双模)设备
     */
    public static boolean isBR(BluetoothDevice device) {
        return device != null && (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC
                || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL);
    }

    public static boolean isOnbond(BluetoothDevice device) {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public static boolean isOnbond(String mac) {
        return isOnbond(getBluetoothDeviceByMac(mac));
    }

    public static void checkAndBondDevice(String mac) {
        checkAndBondDevice(getBluetoothDeviceByMac(mac));
    }

    public static void checkAndBondDevice(BluetoothDevice device) {
        if (device == null || device.getBondState() != BluetoothDevice.BOND_NONE) {
            return;
        }
        Log.i(TAG, "createBond:" + device.getAddress());
        device.createBond();
    }

    /**
     * 以经典蓝牙方式配对(BLE 与经典蓝牙同一地址时)
     */
    public static void checkAndBondDeviceBR(String mac) {
        BluetoothDevice device = getBluetoothDeviceByMac(mac);
        if (device == null || device.getBondState() != BluetoothDevice.BOND_NONE) {
            return;
        }
        try {
            Method createBond = BluetoothDevice.class.getMethod("createBond", int.class);
            createBond.invoke(device, BluetoothDevice.TRANSPORT_BREDR);
        } catch (Exception e) {
            Log.e(TAG, "createBond BR: " + e);
            device.createBond();
        }
    }

    public static void unPairBRDevice(String mac) {
        removeBond(getBluetoothDeviceByMac(mac));
    }

    public static void unPairLeDevice(String mac) {
        removeBond(getBluetoothDeviceByMac(mac));
    }

    public static void unpairDevice2(BluetoothDevice device) {
        removeBond(device);
    }

    private static void removeBond(BluetoothDevice device) {
        if (device == null || device.getBondState() == BluetoothDevice.BOND_NONE) {
            return;
        }
        try {
            Method removeBond = BluetoothDevice.class.getMethod("removeBond");
            removeBond.invoke(device);
        } catch (Exception e) {
            Log.e(TAG, "removeBond: " + e);
        }
    }

    public static void cancelDiscovery() {
        if (getAdapter() != null) {
            getAdapter().cancelDiscovery();
        }
    }

    /**
     * 清除系统中本应用当前 GATT 连接的服务缓存
     */
    public static boolean refreshBleAppFromSystem(Context context, String packageName) {
        if (Constant.mService == null || Constant.mService.getBluetoothGatt() == null) {
            return false;
        }
        try {
            Method refresh = BluetoothGatt.class.getMethod("refresh");
            return (Boolean) refresh.invoke(Constant.mService.getBluetoothGatt());
        } catch (Exception e) {
            Log.e(TAG, "refresh " + packageName + ": " + e);
            return false;
        }
    }

    /**
     * 停止本应用的扫描
     */
    public static void releaseAllScanClient() {
        BleManager.getInstance().scanLeDevice(false);
    }

    public static void setLeServiceEnable(boolean enable) {
        leServiceEnable = enable;
    }
}
