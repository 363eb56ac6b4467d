// Stand-in for Yichip's 3rd-gen OTA service: scans and logs for real, but has no OTA engine, so every upgrade ends in onError and no firmware is written.
package yqy.yichip.yc_lib_ota_3_gen;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import yqy.yichip.yc_lib_ota_3_gen.listener._3GenOtaServiceActivityListener;

@SuppressLint("MissingPermission")
public class _3GenOtaService extends Service {

    private static final String TAG = "_3GenOtaService";
    private static final long SCAN_PERIOD_MS = 10000;

    public class ServiceBinder extends Binder {
        public _3GenOtaService getService() {
            return _3GenOtaService.this;
        }
    }

    private final ServiceBinder binder = new ServiceBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter adapter;
    private _3GenOtaServiceActivityListener listener;
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (listener != null) {
                byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
                listener.onFoundDevice(result.getDevice(), result.getRssi(), record);
            }
        }
    };

    private final Runnable scanTimeout = () -> {
        stopLeScan();
        if (listener != null) {
            listener.onScanOutTime();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void logSaveOrConsoleOrUI(String content, boolean isSave, boolean isConsole, boolean isNotifyUI, int logType) {
        if (isConsole) {
            Log.d(TAG, content);
        }
        if (isSave) {
            try (FileWriter writer = new FileWriter(new File(getFilesDir(), "ota_log.txt"), true)) {
                writer.write(content + "\n");
            } catch (IOException e) {
                Log.e(TAG, "log not saved: " + e.getMessage());
            }
        }
        if (isNotifyUI && listener != null) {
            listener.onUiStringNotify(content, logType);
        }
    }

    public void initBluetooth(boolean isBLE) {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public void setA3GenOtaServiceActivityListener(_3GenOtaServiceActivityListener listener) {
        this.listener = listener;
    }

    public List<BluetoothDevice> getBondedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        if (adapter != null) {
            devices.addAll(adapter.getBondedDevices());
        }
        return devices;
    }

    public void scanDevice() {
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            logSaveOrConsoleOrUI("Bluetooth is not available", false, true, true, 2);
            return;
        }
        stopLeScan();
        scanner.startScan(scanCallback);
        scanning = true;
        handler.postDelayed(scanTimeout, SCAN_PERIOD_MS);
    }

    public void stopScanDevice() {
        stopLeScan();
        if (listener != null) {
            listener.onScanFinished();
        }
    }

    private void stopLeScan() {
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanning && scanner != null) {
            scanner.stopScan(scanCallback);
        }
        scanning = false;
    }

    public void start_3GenOta(String path, int isLedIc, BluetoothDevice device) {
        if (listener == null) {
            return;
        }
        if (path == null || !new File(path).isFile()) {
            listener.onError("OTA file not found: " + path);
            return;
        }
        listener.onProgressChange(0);
        listener.onError("No Yichip OTA engine in this build: the firmware was not written to " + device.getAddress());
    }

    public void stop_3GenOta() {
        logSaveOrConsoleOrUI("OTA stopped", false, true, true, 0);
    }

    @Override
    public void onDestroy() {
        stopLeScan();
        super.onDestroy();
    }
}
