// Stand-in for the JieLi Bluetooth connect SDK (not served): keeps which classic (EDR) device is connected; there is no SPP link here.
package com.jieli.bluetooth_connect.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jieli.bluetooth_connect.bean.BluetoothOption;

public class BluetoothManager {

    private BluetoothDevice edrDevice;

    public BluetoothManager(Context context, BluetoothOption option) {
    }

    /**
     * Takes the system's bond state of the device as its classic connection state.
     */
    public void syncEdrConnectionStatus(BluetoothDevice device) {
        edrDevice = device != null && device.getBondState() == BluetoothDevice.BOND_BONDED ? device : null;
    }

    public void disconnectSPPDevice(BluetoothDevice device) {
        if (device != null && device.equals(edrDevice)) {
            edrDevice = null;
        }
    }
}
