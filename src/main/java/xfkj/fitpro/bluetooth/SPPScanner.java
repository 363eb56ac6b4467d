/*
 * Searches for one classic (non-LE) Bluetooth device by MAC address and, when it is found, either
 * syncs its connection status if it is already bonded or starts pairing. A single shared instance
 * registers a broadcast receiver for device-found and discovery-finished events when it is built,
 * and scanBondDevice sets the target address and starts discovery. Each discovery-finished event
 * restarts discovery while Bluetooth is on, the target is unseen and fewer than three rounds have
 * run. Otherwise it tries to pair the device for the stored classic MAC and calls destroy, which
 * unregisters the receiver and clears the singleton so that the next getScanner builds a fresh
 * scanner.
 */
package xfkj.fitpro.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.BluetoothJieLiTools;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.RegisterReceiverHelper;

public class SPPScanner {
    private final String TAG = "SPPScanner";
    private BluetoothAdapter mBluetoothAdapter;
    private String mCurAddress;
    private static SPPScanner sppScanner;
    /**
     * Set once the target address has been seen in a found event, so the finished handler stops
     * retrying discovery.
     */
    private boolean isStartBond = false;
    private final int MAX_DISC0VER_NUMBER = 3;
    /**
     * Incremented by every startDiscovery call and reset only in destroy, so scanBondDevice on a
     * live instance continues the old count.
     */
    private int discoverNum = 0;

    public SPPScanner() {
        // The receiver stays registered for the instance's whole life, and destroy is the only
        // place that unregisters it.
        RegisterReceiverHelper.registerReceiver(Utils.getApp(), mReceiver, makeFilter());
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }


    public static synchronized SPPScanner getScanner() {
        if (null == sppScanner) {
            sppScanner = new SPPScanner();
        }
        return sppScanner;
    }

    public void scanBondDevice(String address) {
        // Clears the found flag so this new target gets the full set of retry rounds, within the
        // shared counter.
        isStartBond = false;
        mCurAddress = address;
        startDiscovery();
    }

    public void startDiscovery() {
        discoverNum++;
        mBluetoothAdapter.startDiscovery();
    }

    public void stopDiscovery() {
        BleUtils.cancelDiscovery();
    }


    public void destroy() {
        Utils.getApp().unregisterReceiver(mReceiver);
        stopDiscovery();
        mBluetoothAdapter = null;
        sppScanner = null;
        discoverNum = 0;
    }

    // Listens for discovered devices and for the end of discovery
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // When discovery finds a device
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Get the BluetoothDevice object from the Intent
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // LE-only devices are ignored, so classic and dual-mode devices both pass this
                // check.
                if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                    Log.i(TAG, "device type:" + device.getType() + ";address:" + device.getAddress());
                    if (StringUtils.equalsIgnoreCase(mCurAddress, device.getAddress())) {
                        Log.i(TAG, "find bluetoothMac");
                        // Mark the target as found before pairing, so the discovery-finished
                        // handler does not start another round.
                        isStartBond = true;
                        if (BleUtils.isOnbond(device)) {
                            BluetoothJieLiTools.getInstance().syncEdrConnectionStatus(device);
                        } else {
                            pair(device);
                        }
                        // Discovery is cancelled once the target is handled, and the finished
                        // branch then goes to its final pair-and-destroy step.
                        stopDiscovery();

                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Worked count: scanBondDevice makes discoverNum 1, the first finish restarts
                // discovery at 2, the second restarts it at 3, and the third fails 3 < 3 and ends
                // the scan, giving three rounds in all.
                if (BleUtils.isEnable() && !isStartBond && discoverNum < MAX_DISC0VER_NUMBER) {
                    Log.i(TAG, "startDiscovery again discoverNum:" + discoverNum);
                    startDiscovery();
                } else {
                    // This looks the device up by the stored classic MAC, not by mCurAddress, and
                    // pair ignores a null result.
                    BluetoothDevice device = BleUtils.getBluetoothDeviceByMac(MySPUtils.getClassicMac());
                    pair(device);
                    Log.i(TAG, "scan finish");
                    destroy();
                }
            }
        }
    };

    private void pair(BluetoothDevice device) {
        // Pairing is skipped for a null device, an LE-only device, or a blank stored classic MAC.
        if (device != null && device.getType() != BluetoothDevice.DEVICE_TYPE_LE && !StringUtils.isTrimEmpty(MySPUtils.getClassicMac())) {
            BleUtils.checkAndBondDevice(device);
        }
    }


    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

        return filter;
    }
}
