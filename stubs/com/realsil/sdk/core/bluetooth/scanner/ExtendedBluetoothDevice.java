// Stand-in for Realtek's core SDK scan entry: a found device with its name, signal and advertisement.
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothDevice;

public class ExtendedBluetoothDevice {
    public BluetoothDevice device;
    public String name;
    public int rssi;
    public byte[] scanRecord;
    public boolean isBonded;

    public ExtendedBluetoothDevice(BluetoothDevice device, String name, int rssi, boolean isBonded, byte[] scanRecord) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.isBonded = isBonded;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * The same device means the same address.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExtendedBluetoothDevice)) {
            return false;
        }
        return device.getAddress().equals(((ExtendedBluetoothDevice) o).device.getAddress());
    }

    @Override
    public int hashCode() {
        return device.getAddress().hashCode();
    }
}
