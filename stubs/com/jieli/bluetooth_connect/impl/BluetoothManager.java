// Stand-in for JieLi's connection library (bluetooth_connect): keeps the classic (EDR) device the app syncs into it and removes bonds through the system; it opens no SPP link of its own.
package com.jieli.bluetooth_connect.impl;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

public class BluetoothManager {
    private static final String TAG = "BluetoothManager";
    private BluetoothDevice edrDevice;

    /** @param option connection options; this stand-in takes none */
    public BluetoothManager(Context context, Object option) {
    }

    /** A bonded device is taken as the connected EDR device; any other clears it. */
    public void syncEdrConnectionStatus(BluetoothDevice device) {
        if (device != null && device.getBondState() == BluetoothDevice.BOND_BONDED) {
            edrDevice = device;
        } else if (device != null && device.equals(edrDevice)) {
            edrDevice = null;
        }
    }

    /** @return false when this device was not the synced EDR device (no SPP link to close) */
    public boolean disconnectSPPDevice(BluetoothDevice device) {
        if (device == null || !device.equals(edrDevice)) {
            return false;
        }
        edrDevice = null;
        return true;
    }

    /** Removes the system bond of the device. */
    public boolean unPair(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        if (device.equals(edrDevice)) {
            edrDevice = null;
        }
        try {
            return (Boolean) BluetoothDevice.class.getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            Log.e(TAG, "removeBond: " + e);
            return false;
        }
    }

    /** Removes the bond only when the device is bonded. */
    public boolean tryToUnPair(BluetoothDevice device) {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED && unPair(device);
    }
}
