package xfkj.fitpro.utils;

import android.bluetooth.BluetoothDevice;

import com.blankj.utilcode.util.Utils;
import com.jieli.bluetooth_connect.impl.BluetoothManager;

/**
 * 杰理经典蓝牙（EDR/SPP）连接管理的单例入口
 */
public class BluetoothJieLiTools {
    private static BluetoothJieLiTools instance;
    private final BluetoothManager mBluetoothManager;

    private BluetoothJieLiTools() {
        mBluetoothManager = new BluetoothManager(Utils.getApp(), null);
    }

    public static synchronized BluetoothJieLiTools getInstance() {
        if (instance == null) {
            instance = new BluetoothJieLiTools();
        }
        return instance;
    }

    public BluetoothManager getBluetoothManager() {
        return mBluetoothManager;
    }

    /**
     * BLE 与 BR 共用地址时，把系统里该设备的经典蓝牙连接状态同步给杰理连接管理
     */
    public void syncEdrConnectionStatus(BluetoothDevice device) {
        mBluetoothManager.syncEdrConnectionStatus(device);
    }
}
