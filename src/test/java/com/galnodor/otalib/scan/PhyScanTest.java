package com.galnodor.otalib.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The LP OTA scan: with Bluetooth off it does not start and says why. */
@RunWith(RobolectricTestRunner.class)
public class PhyScanTest {

    @Test
    public void startScanWithBluetoothOffFailsWithReason() {
        BluetoothAdapter.getDefaultAdapter().disable();
        List<String> failures = new ArrayList<>();
        PhyScan scan = PhyScan.getInstance(RuntimeEnvironment.getApplication());
        scan.setPhyScanCallback(new PhyScanCallback() {
            @Override
            public void onScanResult(ScanResult result) {
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
            }

            @Override
            public void onScanFailed(String errorMsg) {
                failures.add(errorMsg);
            }
        });

        assertFalse(scan.startScan());
        assertEquals("Bluetooth is not turned on.", failures.get(failures.size() - 1));
        assertFalse(scan.isScanning());
    }
}
