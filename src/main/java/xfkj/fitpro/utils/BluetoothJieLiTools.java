package xfkj.fitpro.utils;

import android.bluetooth.BluetoothDevice;

import com.blankj.utilcode.util.Utils;
import com.jieli.bluetooth_connect.impl.BluetoothManager;

/**
 * Holds the JieLi connect manager that tracks the watch's classic (EDR) side.
 */
public class BluetoothJieLiTools {

    private static BluetoothJieLiTools sInstance;
    private final BluetoothManager mBluetoothManager;

    private BluetoothJieLiTools() {
        mBluetoothManager = new BluetoothManager(Utils.getApp(), null);
    }

    public static synchronized BluetoothJieLiTools getInstance() {
        if (sInstance == null) {
            sInstance = new BluetoothJieLiTools();
        }
        return sInstance;
    }

    public BluetoothManager getBluetoothManager() {
        return mBluetoothManager;
    }

    /**
     * Tells the manager the classic side's state when BLE and BR share one address.
     */
    public void syncEdrConnectionStatus(BluetoothDevice device) {
        mBluetoothManager.syncEdrConnectionStatus(device);
    }
}
