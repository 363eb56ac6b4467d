package com.galnodor.otalib.scan;

import android.bluetooth.le.ScanResult;

import java.util.List;

public interface PhyScanCallback {

    void onScanResult(ScanResult result);

    void onBatchScanResults(List<ScanResult> results);

    void onScanFailed(String errorMsg);
}
