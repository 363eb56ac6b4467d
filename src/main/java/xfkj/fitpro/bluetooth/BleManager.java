/*
 * Finds and reconnects to the one device whose address is saved in MySPUtils, using the Nordic
 * compat BLE scanner and the shared LeService in Constant.mService. A scan request posts
 * ScanThread on Constant.mHandler after a debounce delay. ScanThread starts the scanner and
 * schedules AutoCloseThread to stop it 30 seconds later. Each result goes through
 * filterScanDevices, which broadcasts named matches and may pass the address to localConnect,
 * which stops scanning and asks the service to connect. A receiver for adapter, ACL and bond
 * events recomputes Constant.BleState in getConnetedBleState and broadcasts it, while isStartScan
 * and scanFailedRetryCount are shared by startScan, stopScan, safeStopLeScan and the failure
 * callback.
 */
package xfkj.fitpro.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import xfkj.fitpro.R;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.service.LeService;
import xfkj.fitpro.utils.BleUtils;
import xfkj.fitpro.utils.BroadcastHelper;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.RegisterReceiverHelper;

@SuppressLint("MissingPermission")
public class BleManager<T extends BluetoothDevice> {

    /**
     * Registration failures are retried at most this many times, SCAN_FAILED_RETRY_DELAY_MS apart.
     * The counter resets when a scan starts, on any other error, when a retry is skipped, or in
     * stopScan.
     */
    private static final int MAX_SCAN_FAILED_RETRY = 3;
    private static final long SCAN_FAILED_RETRY_DELAY_MS = 1500L;
    private static final String TAG = "BleManager";
    /**
     * One raw instance is shared by every T; volatile lets the double-checked locking in
     * getInstance publish a fully built object.
     */
    private static volatile BleManager instance;
    /**
     * Time of the previous isFastScan call, shared by all callers. A call within spaceTime ms
     * (3000) of it counts as fast.
     */
    private static long lastClickTime;
    private static int spaceTime = 3000;

    private BleManager<T>.ScanThread mScanThread = new ScanThread();
    BleManager<T>.AutoCloseThread mAutoCloseThread = new AutoCloseThread();
    /**
     * True from a successful startScan until safeStopLeScan; it stops a second scan being started
     * with the same callback.
     */
    private boolean isStartScan = false;
    private int scanFailedRetryCount = 0;

    // 扫描失败后的延迟重试
    private final Runnable mScanRetryRunnable = new Runnable() {
        @Override
        public void run() {
            // Retries only while scanning is still possible. Otherwise the counter is cleared so a
            // later failure gets a fresh set of retries.
            if (BleUtils.isCanScanBle() && BleUtils.isLeScannerAvailable()) {
                startScan();
                return;
            }
            MyApplication.Logdebug(TAG, "scan retry skipped: ble scanner not ready");
            scanFailedRetryCount = 0;
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Log.i(TAG, "onScanResult " + result);
            filterScanDevices(result, result.getRssi(), result.getScanRecord().getBytes());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            Log.i(TAG, "onBatchScanResults");
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.i(TAG, "Scanning failed with code " + errorCode);
            // Clears isStartScan, so the retry's startScan call is not rejected by its own guard.
            safeStopLeScan();
            // Example: registration failures 1, 2 and 3 each post one retry 1500 ms later, and
            // removeCallbacks keeps at most one pending. A fourth failure falls through and resets
            // the count to 0 without retrying.
            if (errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED && scanFailedRetryCount < MAX_SCAN_FAILED_RETRY) {
                scanFailedRetryCount++;
                Log.i(TAG, "schedule scan retry " + scanFailedRetryCount + "/" + MAX_SCAN_FAILED_RETRY);
                Constant.mHandler.removeCallbacks(mScanRetryRunnable);
                Constant.mHandler.postDelayed(mScanRetryRunnable, SCAN_FAILED_RETRY_DELAY_MS);
                return;
            }
            scanFailedRetryCount = 0;
        }
    };

    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


    private BleManager() {

    }

    /**
     * Needs instance to exist already, as getInstance ensures; it only starts LeService if needed.
     */
    public static void init(Context context){
        instance.startService(context);
    }

    /**
     * 获取单例，可以获取任意继承自BluetoothDevice的对象
     */
    public static <T extends BluetoothDevice> BleManager<T> getInstance(){
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        // Runs on every getInstance call, not only the first, so the service is started again
        // whenever it is not running or Constant.mService is null.
        init(MyApplication.getContext());
        return instance;
    }


    public LeService getBleService(){
        return Constant.mService;
    }


    public void startService(Context context) {
        boolean serviceRuning = ServiceUtils.isServiceRunning(LeService.class);
        // The start is skipped only when the service is running and its reference is also set.
        if (serviceRuning && Constant.mService != null) {
            return;
        }
        Intent intent = new Intent(context, LeService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        ServiceUtils.startService(intent);
    }



    public BluetoothDevice getConnetedDevice() {
        // Returns a device object for the saved address without checking that a link exists.
        String mac = MySPUtils.getBluetoothAddress();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
        return device;
    }


    /**
     * 获取蓝牙连接状态
     *
     */
    @SuppressLint("MissingPermission")
    public void getConnetedBleState() {
        // Before Android 12 the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions are checked; from
        // S on this check is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            boolean granted = PermissionUtils.isGranted(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
            if (!granted) {
                ToastUtils.showShort(R.string.open_ble_permission_tips);
                return;
            }
        }
        // State codes: -2 no adapter, -1 adapter off, 0 not connected, 1 connected.
        if (mBluetoothAdapter == null) {
            Constant.BleState = -2;//设备不支持蓝牙
        } else {
            if (mBluetoothAdapter.isEnabled()) {
                String bluetoothAddress = MySPUtils.getBluetoothAddress();
                // With no saved address there is no device to be connected to.
                if (StringUtils.isTrimEmpty(bluetoothAddress)) {
                    // 标记为蓝牙断开
                    Constant.BleState = 0;
                } else {
                    // 仅当状态显示已连接时，再校验一次底层状态，避免系统回调延迟导致 UI 滞后
                    if (Constant.BleState == 1) {
                        // Only lowers 1 to 0 when the stack reports disconnected; a state of 0 is
                        // left as is here.
                        int realState = BleUtils.getInternalConnectionState(bluetoothAddress);
                        if (realState == BluetoothProfile.STATE_DISCONNECTED) {
                            Constant.BleState = 0;
                        }
                    }
                }
            } else {
                Constant.BleState = -1;//蓝牙未打开
                if (Constant.mService != null) {
                    Constant.mService.close();
                }
            }
        }
        // Any state other than 1, including -1 and -2, asks the service to check its GATT
        // connection.
        if (Constant.mService != null && Constant.BleState != 1) {
            Constant.mService.checkConnetGatt();
        }
        MyApplication.Logdebug(TAG, "蓝牙连接状态----2设备不支持蓝牙, -1蓝牙未打开, 0未连接, 1 已连接----:" + Constant.BleState);
        BroadcastHelper.sendBleConnectStatusBroadcast(Constant.BleState + "");
    }

    /**
     * 注册广播
     *
     */
    public void registerBleStateReceiver(boolean bReg) {
        // Calls must pair, true before false, because Context.unregisterReceiver throws for a
        // receiver that is not registered.
        if (bReg) {
            RegisterReceiverHelper.registerReceiver(MyApplication.getContext(), mReceiver, makeFilter());
        } else {
            MyApplication.getContext().unregisterReceiver(mReceiver);
        }
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // EXTRA_DEVICE comes with the ACL and bond broadcasts; the adapter state broadcast has
            // none and its branch does not read it.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    MyApplication.Logdebug(TAG,"Bluetooth device connected:" + device.getAddress());
                    break;

                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    MyApplication.Logdebug(TAG,"Bluetooth device disconnected:" + device.getAddress());
                    break;

                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    if (device == null) {
                        MyApplication.Logdebug(TAG,"获取绑定设备为空");
                        return;
                    }
                    // A missing extra is read as BOND_BONDED.
                    int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
                    MyApplication.Logdebug(TAG,"蓝牙绑定广播:" + bondState);
                    if (bondState == BluetoothDevice.BOND_BONDED) {
                        MyApplication.Logdebug(TAG,"开始连接绑定设备");
                        // After bonding, a reconnect follows only when the bonded device is the
                        // saved one; the address match ignores case.
                        BRConnectUtils.resetBindCount(device);
                        if (StringUtils.equalsIgnoreCase(MySPUtils.getBluetoothAddress(), device.getAddress())) {
                            localConnect(device.getAddress());
                        }
                        // Both bond branches return, so they skip the state refresh at the end;
                        // ACL and adapter events fall through to it.
                        return;
                    }
                    if (bondState == BluetoothDevice.BOND_NONE) {//解绑
                        BRConnectUtils.startBondAgain(device);
                    }
                    return;
                case BluetoothAdapter.ACTION_STATE_CHANGED:

                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_ON:
                            MyApplication.Logdebug(TAG,"监听蓝牙状态变化---->蓝牙开启");
                            // The service is closed before the GATT check, so the check starts
                            // from a closed connection.
                            if (Constant.mService != null) {
                                Constant.mService.close();
                                Constant.mService.checkConnetGatt();
                            }

                            break;
                        case BluetoothAdapter.STATE_OFF:
                            MyApplication.Logdebug(TAG,"监听蓝牙状态变化---->蓝牙关闭");
                            // Marked off here, so the refresh below reports -1 even before the
                            // adapter query runs.
                            Constant.BleState = -1;
                            if (Constant.mService != null) {
                                Constant.mService.close();
                            }
                            break;
                    }
                    break;

            }
            // getConnetedBleState broadcasts the state as well, so each ACL or adapter event sends
            // it twice.
            getConnetedBleState();
            BroadcastHelper.sendBleConnectStatusBroadcast(Constant.BleState + "");
        }
    };

    /**
     * 添加广播过滤
     *
     */
    private IntentFilter makeFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//监听蓝牙开启和关闭
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        return filter;
    }

    /**
     * 过滤扫描到的设备，通知界面并在允许时自动连接
     */
    private void filterScanDevices(ScanResult result, int rssi, byte[] scanRecord) {
        // Only devices accepted by BluetoothFilterTools go further. Unnamed ones are not broadcast
        // to the UI but can still trigger auto-connect.
        if (BluetoothFilterTools.isMyDevice(result)) {
            BluetoothDevice device = result.getDevice();
            if (!StringUtils.isTrimEmpty(device.getName())) {
                Map<String, Object> map = new HashMap<>();
                map.put("action", "find");
                map.put("what", 1);
                map.put("device", device);
                map.put("rssi", rssi);
                map.put("scanRecord", scanRecord);
                MyApplication.doSendBroadcast(map);
            }
            if (BleUtils.isCanAutoConnect()) {
                localConnect(device.getAddress());
                Log.i(TAG, "start scan connect");
                return;
            }
            Log.i(TAG, "cannot scan connect");
        }
    }

    /**
     * 仅当地址为已保存的设备时，停止扫描并发起连接
     */
    private void localConnect(String address) {
        // Exact, case-sensitive match with the saved address; any other device is ignored.
        if (StringUtils.equals(MySPUtils.getBluetoothAddress(), address)) {
            // A match ends discovery even when the device turns out to be connected already.
            stopScan();
            int connectionState = BleUtils.getConnectionState(address);
            if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                Log.e(TAG, "设备已经连接:" + address);
                return;
            }
            if (connectionState == BluetoothProfile.STATE_CONNECTING) {
                Log.e(TAG, "正在重连中......." + address);
                return;
            }
            // Only a disconnected state with a live service starts a connect; other states, such
            // as disconnecting, do nothing.
            if (connectionState == BluetoothProfile.STATE_DISCONNECTED && Constant.mService != null) {
                Log.e(TAG, "Constant.mService is empty");
                Constant.mService.connect(address);
                Log.e(TAG, "开始重连:" + address);
            }
        }
    }

    public void scanLeDevice(boolean enable) {
        try {
            // Cancels any pending start and auto-close, so repeated calls leave at most one of
            // each queued.
            Constant.mHandler.removeCallbacks(mAutoCloseThread);
            Constant.mHandler.removeCallbacks(mScanThread);
            if (enable) {
                int delay;
                // Example: a second call 2000 ms after the first finds 2000 ≤ 3000, so the start
                // waits 2500 ms instead of 500 ms.
                if (isFastScan()) {
                    MyApplication.Logdebug(TAG, "扫描过快，启动延迟启动扫描机制");
                    delay = 2500;
                } else {
                    MyApplication.Logdebug(TAG, "正常扫描");
                    delay = 500;
                }
                Constant.mHandler.postDelayed(mScanThread, delay);
            } else {
                stopScan();
            }
            MyApplication.Logdebug(TAG, "=========== scanLeDevice enable:" + enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isFastScan() {
        long currentTimeMillis = System.currentTimeMillis();
        // The first call compares against 0 and is never fast. The timestamp updates on every
        // call, so calls every 3 s or less keep counting as fast.
        boolean fast = currentTimeMillis - lastClickTime <= spaceTime;
        lastClickTime = currentTimeMillis;
        return fast;
    }

    private void safeStopLeScan() {
        try {
            // Any exception here, for example from getScanner, is only logged; finally clears the
            // flag either way.
            BluetoothLeScannerCompat.getScanner().stopScan(scanCallback);
        } catch (Exception e) {
            Log.e(TAG, "safeStopLeScan: " + e.getMessage());
        } finally {
            isStartScan = false;
        }
    }

    public void startScan() {
        if (isStartScan) {
            return;
        }
        if (BleUtils.isCanScanBle() && BleUtils.isLeScannerAvailable()) {
            // Low-latency mode, non-legacy scanning with extended advertisements allowed, and no
            // hardware batching, so results arrive one by one in onScanResult.
            ScanSettings settings = new ScanSettings.Builder()
                    .setLegacy(false)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setUseHardwareBatchingIfSupported(false)
                    .build();
            try {
                BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
                // Stopping first drops any registration of this callback the scanner still holds
                // while isStartScan was false.
                scanner.stopScan(scanCallback);
                // Null filters let every advertisement reach the callback; matching is done in
                // filterScanDevices.
                scanner.startScan(null, settings, scanCallback);
                isStartScan = true;
                scanFailedRetryCount = 0;
            } catch (IllegalStateException | SecurityException e) {
                Log.e(TAG, "startScan failed: " + e.getMessage());
                isStartScan = false;
            }
            return;
        }
        MyApplication.Logdebug(TAG, "startScan skipped: ble scanner not available");
        isStartScan = false;
    }

    public void stopScan() {
        // Cancels a pending failure retry so it cannot restart a scan after an explicit stop.
        Constant.mHandler.removeCallbacks(mScanRetryRunnable);
        scanFailedRetryCount = 0;
        if (isStartScan) {
            safeStopLeScan();
        }
    }

    private class ScanThread implements Runnable {
        @Override
        public void run() {
            try {
                // The 30 s auto-close is posted only on this path. If startScan still skips or
                // fails, the close just runs stopScan with nothing active.
                if (BleUtils.isCanScanBle() && BleUtils.isLeScannerAvailable()) {
                    startScan();
                    // 30秒后自动停止扫描
                    Constant.mHandler.postDelayed(mAutoCloseThread, 30000L);
                    return;
                }
                MyApplication.Logdebug(TAG, "============蓝牙或者gps没有打开，或 BLE 扫描器不可用，停止扫描");
            } catch (Exception e) {
                Log.e(TAG, "ScanThread Exception:" + e);
            }
        }
    }

    private class AutoCloseThread implements Runnable {
        @Override
        public void run() {
            MyApplication.Logdebug(TAG, "startLeScan 自动搜索30秒后自动关闭: no find address");
            // Going through scanLeDevice also removes any pending ScanThread before stopping.
            scanLeDevice(false);
        }
    }

}
