/*
 * Wraps the Android BLE scanner behind a lazily created shared instance that reports results and
 * failures to one PhyScanCallback. getInstance keeps the first context in a static field and looks
 * up the adapter and LE scanner once. startScan checks, in order, that Bluetooth is on, that the
 * permission for the SDK level is granted, that no scan is running and that a scanner exists, and
 * reports the first failed check as text. The inner ScanCallback forwards system results
 * unchanged. setPhyScanCallback must be called before startScan or stopScan, because their failure
 * paths call the callback without a null check.
 */
package com.galnodor.otalib.scan;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PhyScan {

    /**
     * These statics are shared by every instance. The constructor overwrites mContext, but the
     * adapter and scanner are filled only inside getInstance.
     */
    private static Context mContext;
    private static BluetoothAdapter mBluetoothAdapter;
    private static BluetoothLeScanner mScanner;

    private List<ScanFilter> mScanFilters;
    private ScanSettings mScanSettings;
    private PhyScanCallback phyScanCallback;

    /**
     * Set only after startScan hands the request to the system. onScanFailed does not clear it, so
     * stopScan is still needed before another start.
     */
    private boolean isScanning = false;

    /**
     * Forwards system events; results are dropped when no PhyScanCallback is set.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (phyScanCallback != null) {
                phyScanCallback.onScanResult(result);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (phyScanCallback != null) {
                phyScanCallback.onBatchScanResults(results);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Codes other than the four handled ones are reported as "UNKNOWN_ERROR".
            String result = "UNKNOWN_ERROR";
            switch (errorCode) {
                case SCAN_FAILED_ALREADY_STARTED:
                    result = "Fails to start scan as BLE scan with the same settings is already started by the app.";
                    break;
                case SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    result = "Fails to start scan as app cannot be registered.";
                    break;
                case SCAN_FAILED_INTERNAL_ERROR:
                    result = "Fails to start scan due an internal error";
                    break;
                case SCAN_FAILED_FEATURE_UNSUPPORTED:
                    result = "Fails to start power optimized scan as this feature is not supported.";
                    break;
                default:
                    break;
            }
            if (phyScanCallback != null) {
                phyScanCallback.onScanFailed(result);
            }
        }
    };
    private static volatile PhyScan mInstance = null;

    /**
     * Double-checked locking on the volatile field creates one instance. Only the first call's
     * context is used; later arguments are ignored.
     */
    public static PhyScan getInstance(Context context) {
        if (mInstance == null) {
            synchronized (PhyScan.class) {
                if (mInstance == null) {
                    mInstance = new PhyScan(context);
                    // mContext was just assigned by the constructor above. If the adapter or
                    // scanner is absent, the fields stay null and startScan reports it.
                    if (mContext != null) {
                        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                        if (bluetoothManager != null) {
                            mBluetoothAdapter = bluetoothManager.getAdapter();
                            if (mBluetoothAdapter != null) {
                                mScanner = mBluetoothAdapter.getBluetoothLeScanner();
                            }
                        }
                    }
                }
            }
        }
        return mInstance;
    }

    public PhyScan(Context context) {
        mContext = context;
        mScanFilters = new ArrayList<>();
        // An empty filter list means every advertiser is reported.
        mScanSettings = new ScanSettings.Builder()
                // 扫描模式
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
    }

    /**
     * 启动扫描
     * Android 12 及以上：需要 BLUETOOTH_SCAN 权限
     * Android 12 以下：需要 ACCESS_FINE_LOCATION 权限
     */
    public boolean startScan() {
        // A null adapter yields two failure messages: "BluetoothAdapter is Null." from
        // isOpenBluetooth, then "Bluetooth is not turned on." from here.
        if (!isOpenBluetooth()) {
            phyScanCallback.onScanFailed("Bluetooth is not turned on.");
            return false;
        }

        // From SDK 31 (S) only BLUETOOTH_SCAN is checked; below it only ACCESS_FINE_LOCATION.
        if (isAndroid12()) {
            if (!hasBluetoothScan()) {
                phyScanCallback.onScanFailed("Android 12 needs to dynamically request bluetooth scan permission.");
                return false;
            }
        } else {
            if (!hasAccessFineLocation()) {
                phyScanCallback.onScanFailed("Android 6 to 12 requires dynamic request location permission.");
                return false;
            }
        }

        // Rejects a second start even with different filters, so the one scanCallback is never
        // registered twice.
        if (isScanning) {
            phyScanCallback.onScanFailed("Currently scanning, please close the current scan and scan again.");
            return false;
        }

        if (mScanner == null) {
            phyScanCallback.onScanFailed("BluetoothLeScanner is Null.");
            return false;
        }

        // 启动扫描
        mScanner.startScan(mScanFilters, mScanSettings, scanCallback);
        // Set after the call returns; a failure delivered later through onScanFailed leaves this
        // true.
        isScanning = true;
        return true;
    }

    public void stopScan() {
        // Stopping while idle is reported as a failure rather than ignored.
        if (!isScanning) {
            phyScanCallback.onScanFailed("Not currently scanning, your stop has no effect.");
            return;
        }

        if (mScanner == null) {
            phyScanCallback.onScanFailed("BluetoothLeScanner is Null.");
            return;
        }

        // 停止扫描
        mScanner.stopScan(scanCallback);
        // Cleared only after a successful stop request, so startScan can run again.
        isScanning = false;
    }

    /**
     * 检测蓝牙是否打开
     */
    protected boolean isOpenBluetooth() {
        if (mBluetoothAdapter == null) {
            phyScanCallback.onScanFailed("BluetoothAdapter is Null.");
            return false;
        }
        // 检测蓝牙是否打开
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * android 6.0 以后使用动态权限
     *
     * @return 是否有权限
     */
    private boolean hasAccessFineLocation() {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * android 12 以后使用动态权限
     *
     * @return 是否有权限
     */
    private boolean hasBluetoothConnect() {
        return hasPermission(Manifest.permission.BLUETOOTH_CONNECT);
    }

    /**
     * android 12 以后使用动态权限
     *
     * @return 是否有权限
     */
    private boolean hasBluetoothScan() {
        return hasPermission(Manifest.permission.BLUETOOTH_SCAN);
    }

    private boolean hasPermission(String permission) {
        // checkSelfPermission needs API 23 or later.
        return mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否是安卓12及以上
     *
     * @return 结果
     */
    private boolean isAndroid12() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
    }

    public boolean isScanning() {
        return isScanning;
    }

    public void setPhyScanCallback(PhyScanCallback phyScanCallback) {
        this.phyScanCallback = phyScanCallback;
    }

    /**
     * Takes effect on the next startScan; the list is stored as given, so a running scan keeps its
     * old filters.
     */
    public void setScanFilters(List<ScanFilter> scanFilters) {
        mScanFilters = scanFilters;
    }

    /**
     * Replaces the low-latency default, also only for the next startScan.
     */
    public void setScanSettings(ScanSettings scanSettings) {
        mScanSettings = scanSettings;
    }

}
