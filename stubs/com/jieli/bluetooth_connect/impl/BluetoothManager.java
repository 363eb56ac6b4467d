// Stand-in for JieLi's connection library (bluetooth_connect): keeps the classic (EDR) device the app syncs into it; it opens no SPP link of its own.
package com.jieli.bluetooth_connect.impl;

import android.bluetooth.BluetoothDevice;

public class BluetoothManager {
    private BluetoothDevice edrDevice;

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
}
