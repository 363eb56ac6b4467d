// Stand-in for the LP/SHB OTA library (com.ota.otalib): a device found by the scan and its upgrade progress.
package com.ota.otalib.model;

import android.bluetooth.le.ScanResult;

public class OTADevice {
    private final ScanResult scanResult;
    private float process;

    public OTADevice(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public float getProcess() {
        return process;
    }
}
