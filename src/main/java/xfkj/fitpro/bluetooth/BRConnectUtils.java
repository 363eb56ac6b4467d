/*
 * Reads the stored classic MAC address and bonds that device only if it is not bonded yet. After
 * an unbond of that same address, startBondAgain retries up to three times, and resetBindCount
 * sets the counter back to zero. The counter is one static value shared by the whole process.
 */
package xfkj.fitpro.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.blankj.utilcode.util.StringUtils;

import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.utils.MySPUtils;

/**
 * Bonds the watch's classic Bluetooth (BR/EDR) address, which the watch reports after the BLE link
 * is up; an unbond of that device is retried a few times.
 */
@SuppressLint("MissingPermission")
public class BRConnectUtils {
    private static final String TAG = "BRConnectUtils";
    private static final int MAX_BOND_TIMES = 3;
    private static int bondTimes = 0;

    public static void startBondBR() {
        String mac = MySPUtils.getClassicMac();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress accepts only the upper-case colon form, so a missing, malformed or
        // lower-case stored address skips bonding.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // A device that is already bonding or bonded is left alone; createBond only starts the
        // process, and its result comes later as a bond-state broadcast.
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            MyApplication.Logdebug(TAG, "bond classic " + mac);
            device.createBond();
        }
    }

    public static void startBondAgain(BluetoothDevice device) {
        // Unlike the address check above, this comparison ignores case.
        if (device == null || !StringUtils.equalsIgnoreCase(MySPUtils.getClassicMac(), device.getAddress())) {
            return;
        }
        // With the counter at 0, 1 and 2 a bond is attempted and the counter rises to 3; later
        // calls do nothing until resetBindCount runs for the same address.
        if (bondTimes < MAX_BOND_TIMES) {
            bondTimes++;
            device.createBond();
        }
    }

    public static void resetBindCount(BluetoothDevice device) {
        if (device != null && StringUtils.equalsIgnoreCase(MySPUtils.getClassicMac(), device.getAddress())) {
            bondTimes = 0;
        }
    }
}
