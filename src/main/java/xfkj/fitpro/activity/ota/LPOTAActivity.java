/*
 * Drives a firmware upgrade for a Bluetooth device. It resolves a firmware file, scans with
 * PhyScan for the bound device's address, and hands the matching scan result to OTACore, whose
 * deviceNotify codes report progress, success or interruption. Four flags (upgradeStarted,
 * isUpgradeComplete, userCancelled, waitingBluetoothReconnect) and reconnectAttempts gate a retry
 * loop. Each interruption posts resumeOtaUpgrade on the main handler, which resets the core,
 * reselects the file and rescans. Turning Bluetooth off pauses the loop until it comes back on.
 * The page ends with result 17 on success, 18 on failure, or RESULT_CANCELED when the user exits,
 * and clears Constant.otaState. The static sInstance lets other code request a resume.
 */
package xfkj.fitpro.activity.ota;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ota.otalib.ble.OTACallback;
import com.ota.otalib.ble.OTACore;
import com.ota.otalib.model.OTADevice;
import com.galnodor.otalib.scan.PhyScan;
import com.galnodor.otalib.scan.PhyScanCallback;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.base.BaseActivity;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.LpOtaHelper;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.OTAFirmwareChecker;

/**
 * LP 芯片 OTA 升级 - OTA页面
 *
 * 特性:
 * 1. 进入页面自动开始 LP OTA 升级
 * 2. 支持断连自动重连 (8次, 3秒间隔)
 * 3. 支持通过 sInstance 进行断连重连
 * 4. 返回键处理 (带确认弹框)
 * 5. 固件文件校验
 * 6. 蓝牙状态监听 (关闭时中断重连，开启时重新连接)
 */
public class LPOTAActivity extends BaseActivity implements OTACallback, PhyScanCallback {

    private static final String TAG = "LPOTAActivity";

    /**
     * Together with RECONNECT_DELAY_MS, the page allows 8 retries spaced 3000 ms apart before
     * finishing with 18. Each retry also waits for its own scan.
     */
    private static final int MAX_RECONNECT_ATTEMPTS = 8;
    private static final long RECONNECT_DELAY_MS = 3000;

    /**
     * These are compared against the code passed to bleAdapterNotify.
     */
    private static final int BLE_ADAPTER_OFF = 10001;
    private static final int BLE_ADAPTER_ON = 10002;

    /**
     * Set in initValues and cleared in onDestroy only while it still refers to the instance being
     * destroyed.
     */
    private static LPOTAActivity sInstance;

    private ProgressBar progressBar;
    private TextView tvStatus;

    private OTACore otaCore;
    private PhyScan otaScan;

    private String targetMac;
    private String filePath;
    private boolean upgradeStarted = false;
    private boolean isUpgradeComplete = false;
    private boolean userCancelled = false;
    private boolean waitingBluetoothReconnect = false;

    private int reconnectAttempts = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable reconnectRunnable;

    /**
     * This does nothing when no live instance exists. The resume runs on the UI thread, where the
     * flags and views are otherwise changed.
     */
    public static void requestResumeUpgrade() {
        if (sInstance != null && !sInstance.isFinishing()) {
            sInstance.runOnUiThread(sInstance::resumeOtaUpgrade);
        }
    }

    @Override
    protected void getLayoutToView() {
        setContentView(R.layout.activity_lp_ota);
        registerBackPress();
    }

    @Override
    protected void initValues() {
        sInstance = this;
        targetMac = MySPUtils.getBluetoothAddress();
        if (targetMac != null) {
            // The address is uppercased here and scanned addresses are uppercased in onScanResult,
            // so case differences alone cannot prevent a match.
            targetMac = targetMac.toUpperCase();
        }

        // The "path" extra is optional. A blank value makes prepareFirmwareFile fall back to
        // OTAFirmwareChecker.findLpFirmwarePath.
        filePath = getIntent().getStringExtra("path");
        MyApplication.Logdebug(TAG, "LP OTA - Target MAC: " + targetMac + ", File path: " + filePath);
    }

    @Override
    protected void initViews() {
        tvStatus = findViewById(R.id.tv_status);
        progressBar = findViewById(R.id.progress_bar);
    }

    @Override
    protected void setActivityTitle() {

    }

    @Override
    protected void setViewsFunction() {
        initOTACore();
    }


    @Override
    protected void setViewsListener() {

    }

    private void initOTACore() {
        otaCore = OTACore.getInstance(this);
        otaCore.setOtaCallback(this);
        otaScan = PhyScan.getInstance(this);
        otaScan.setPhyScanCallback(this);

        // On failure the activity is already finishing with result 18, so no scan is started.
        if (!prepareFirmwareFile()) {
            return;
        }

        startDeviceScan();
    }

    /**
     * For example, a blank extra is replaced by the path from OTAFirmwareChecker. If that file is
     * missing or has zero length, a toast appears and the page finishes with 18.
     */
    private boolean prepareFirmwareFile() {
        if (StringUtils.isTrimEmpty(filePath)) {
            filePath = OTAFirmwareChecker.findLpFirmwarePath();
            MyApplication.Logdebug(TAG, "Resolved firmware path from OTA dir: " + filePath);
        }

        if (isValidFirmwareFile(filePath)) {
            return selectFirmwareFile();
        }

        MyApplication.Logdebug(TAG, "Invalid firmware file: " + filePath);
        showFirmwareErrorAndFinish();
        return false;
    }

    private boolean selectFirmwareFile() {
        try {
            // Any exception from the core during selection is treated the same as a missing file.
            otaCore.selectFile(filePath);
            MyApplication.Logdebug(TAG, "Firmware file selected: " + filePath);
            return true;
        } catch (Exception e) {
            MyApplication.Logdebug(TAG, "Error selecting file: " + e.getMessage());
            showFirmwareErrorAndFinish();
            return false;
        }
    }

    /**
     * The path must be non-blank, must exist, and the file length must be greater than 0, so an
     * empty file is rejected.
     */
    private boolean isValidFirmwareFile(String path) {
        return !StringUtils.isTrimEmpty(path)
                && FileUtils.isFileExists(path)
                && FileUtils.getFileLength(path) > 0;
    }

    private void showFirmwareErrorAndFinish() {
        ToastUtils.showShort(R.string.lp_ota_firmware_not_found);
        updateStatus(getString(R.string.lp_ota_firmware_not_found));
        finishWithResult(18);
    }

    private void startDeviceScan() {
        if (isUpgradeComplete || userCancelled || isFinishing()) {
            return;
        }
        updateStatus(getString(R.string.lp_ota_status_scanning));
        // If the scan cannot start, the page schedules a retry, and that retry uses up one of the
        // 8 attempts.
        if (otaScan.startScan()) {
            MyApplication.Logdebug(TAG, "Scan started successfully");
        } else {
            MyApplication.Logdebug(TAG, "Failed to start scan, schedule reconnect");
            scheduleReconnect(RECONNECT_DELAY_MS);
        }
    }

    /**
     * Exceptions from stopScan are only logged, because this runs from cleanup paths and from
     * states where scanning may already have stopped.
     */
    private void stopScanSafely() {
        try {
            otaScan.stopScan();
        } catch (Exception e) {
            MyApplication.Logdebug(TAG, "Error stopping scan: " + e.getMessage());
        }
    }

    /**
     * Reached from the reconnect runnable and from requestResumeUpgrade. Clearing upgradeStarted
     * lets onScanResult accept the next match. The attempt counter is not changed here.
     */
    private void resumeOtaUpgrade() {
        if (isUpgradeComplete || userCancelled || isFinishing()) {
            return;
        }
        MyApplication.Logdebug(TAG, "resumeOtaUpgrade");
        upgradeStarted = false;
        cancelPendingReconnect();
        resetOtaCoreForReconnect();
        updateStatus(getString(R.string.lp_ota_reconnect_scanning));
        startDeviceScan();    }

    private void resetOtaCoreForReconnect() {
        try {
            // After init, the callback is registered again and the firmware is reselected,
            // matching what initOTACore set up. If reselection fails, the page finishes, and
            // startDeviceScan then returns because isFinishing is true.
            otaCore.init();
            otaCore.setOtaCallback(this);
            selectFirmwareFile();
        } catch (Exception e) {
            MyApplication.Logdebug(TAG, "Reset OTA core failed: " + e.getMessage());
        }
    }

    /**
     * Trace: the first interruption makes reconnectAttempts 1, shows 3 seconds (3000 / 1000) and
     * runs resumeOtaUpgrade 3000 ms later. Math.max keeps the displayed delay at least 1 for
     * delays under 1000 ms.
     */
    private void scheduleReconnect(long delayMs) {
        // While waitingBluetoothReconnect is true, no retry is queued. onBluetoothAdapterEnabled
        // clears the flag before calling in.
        if (isUpgradeComplete || userCancelled || isFinishing() || waitingBluetoothReconnect) {
            return;
        }

        // After 8 attempts the page gives up with 18 (failure).
        if (reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
            MyApplication.Logdebug(TAG, "Max reconnect attempts reached");
            updateStatus(getString(R.string.lp_ota_reconnect_failed));
            ToastUtils.showShort(R.string.lp_ota_reconnect_failed);
            finishWithResult(18);
            return;
        }

        // The count only goes down to 0 when a matching device is found, a code 11027 event
        // arrives, or Bluetooth is turned back on.
        reconnectAttempts++;
        // Any earlier pending runnable is removed, so at most one resume is queued.
        cancelPendingReconnect();
        upgradeStarted = false;
        updateStatus(getString(R.string.lp_ota_reconnecting, Math.max(1, (int) (delayMs / 1000))));

        reconnectRunnable = () -> resumeOtaUpgrade();
        mainHandler.postDelayed(reconnectRunnable, delayMs);
    }

    private void cancelPendingReconnect() {
        if (reconnectRunnable != null) {
            mainHandler.removeCallbacks(reconnectRunnable);
            reconnectRunnable = null;
        }
    }

    private void connectDevice(ScanResult result) {
        // The flag is set first, so any further scan results are ignored once a device has been
        // chosen.
        upgradeStarted = true;
        waitingBluetoothReconnect = false;
        cancelPendingReconnect();
        stopScanSafely();

        List<OTADevice> list = new ArrayList<>();
        list.add(new OTADevice(result));
        // The core gets a one-element list built from the matched scan result.
        otaCore.selectDevices(list);

        updateStatus(getString(R.string.lp_ota_device_found_start));
        MyApplication.Logdebug(TAG, "Target device found, starting upgrade");
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {

    }

    @Override
    public void onScanResult(ScanResult result) {
        if (upgradeStarted || result == null || result.getDevice() == null) {
            return;
        }

        String scanMac = result.getDevice().getAddress();
        if (scanMac != null) {
            scanMac = scanMac.toUpperCase();
        }

        MyApplication.Logdebug(TAG, "Scan result - MAC: " + scanMac + ", Target: " + targetMac);

        // Whether the scanned address matches the target is decided by
        // LpOtaHelper.isTargetOrOtaMac.
        if (!LpOtaHelper.isTargetOrOtaMac(scanMac, targetMac)) {
            return;
        }
        reconnectAttempts = 0;
        connectDevice(result);
    }

    @Override
    public void onScanFailed(String errorMsg) {
        MyApplication.Logdebug(TAG, "Scan failed: " + errorMsg);
        // The status update and any rescheduling run on the UI thread, like the other callbacks in
        // this class.
        runOnUiThread(() -> {
            updateStatus(getString(R.string.lp_ota_scan_failed_format, errorMsg));
            if (!isUpgradeComplete && !userCancelled) {
                scheduleReconnect(RECONNECT_DELAY_MS);
            }
        });
    }

    @Override
    public void deviceNotify(int code, String message, OTADevice device) {
        MyApplication.Logdebug(TAG, "deviceNotify - code: " + code + ", message: " + message);

        runOnUiThread(() -> {
            // Code 11027 is treated as progress. It resets the retry count and shows
            // device.getProcess() truncated to an int. Codes not named in this method are only
            // logged.
            if (code == 11027) {
                reconnectAttempts = 0;
                waitingBluetoothReconnect = false;
                if (device != null) {
                    int progress = (int) device.getProcess();
                    progressBar.setProgress(progress);
                    progressBar.setVisibility(View.VISIBLE);
                    updateStatus(getString(R.string.lp_ota_upgrading_format, message, progress));
                }
            } else if (code == 11032) {
                // The flag is set before finishing, so onDestroy calls cancelUpgrade and no retry
                // can be scheduled afterwards.
                isUpgradeComplete = true;
                cancelPendingReconnect();
                updateStatus(getString(R.string.lp_ota_upgrade_success));
                finishWithResult(17);
            } else if (code == 11031
                || code == 11003
                || code == 11007
                || code == 11019) {
                // Upgrade was interrupted, try to reconnect
                MyApplication.Logdebug(TAG, "OTA interrupted, code=" + code + ", try reconnect");
                scheduleReconnect(RECONNECT_DELAY_MS);
            }
        });
    }

    @Override
    public void bleAdapterNotify(int code, String message) {
        MyApplication.Logdebug(TAG, "bleAdapterNotify - code: " + code + ", message: " + message);
        runOnUiThread(() -> {
            // Once the upgrade is complete or cancelled, adapter changes are ignored.
            if (isUpgradeComplete || userCancelled) {
                return;
            }

            if (code == BLE_ADAPTER_OFF) {
                onBluetoothAdapterDisabled();
            } else if (code == BLE_ADAPTER_ON) {
                onBluetoothAdapterEnabled();
            }
        });
    }

    private void onBluetoothAdapterDisabled() {
        MyApplication.Logdebug(TAG, "Bluetooth adapter disabled, pause OTA and wait for reopen");
        waitingBluetoothReconnect = true;
        // Clearing upgradeStarted lets a later scan match the device again after Bluetooth is
        // re-enabled.
        upgradeStarted = false;
        cancelPendingReconnect();
        stopScanSafely();
        updateStatus(getString(R.string.lp_ota_bt_disabled));
    }

    private void onBluetoothAdapterEnabled() {
        MyApplication.Logdebug(TAG, "Bluetooth adapter enabled, resume OTA in current page");
        waitingBluetoothReconnect = false;
        // The attempt count is reset, so after Bluetooth returns a full 8 retries are available.
        // The first one starts after 1500 ms, which the status shows as 1 second.
        reconnectAttempts = 0;
        scheduleReconnect(1500);
    }

    private void updateStatus(String status) {
        // A missing status view is skipped rather than written to.
        if (tvStatus != null) {
            tvStatus.setText(status);
        }
    }

    private void finishWithResult(int resultCode) {
        // otaState is reset on every exit path that goes through this method, whatever the result
        // code.
        Constant.otaState = 0;
        setResult(resultCode);
        finish();
    }

    private void registerBackPress() {
        // The callback is always enabled, so Back always shows the dialog. Only the positive
        // button ends the page. It sets userCancelled first, which stops further retries and makes
        // onDestroy cancel the upgrade.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                new AlertDialog.Builder(LPOTAActivity.this)
                        .setTitle(R.string.warn)
                        .setMessage(R.string.updatting_exit_tips)
                        .setPositiveButton(R.string.htx_ota_back_press_exit, (dialog, which) -> {
                            userCancelled = true;
                            finishWithResult(Activity.RESULT_CANCELED);
                        })
                        .setNegativeButton(R.string.htx_ota_back_press_cancel, null)
                        .setCancelable(true)
                        .show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (sInstance == this) {
            sInstance = null;
        }
        cancelPendingReconnect();

        if (otaCore != null) {
            // cancelUpgrade is called only after a user exit or success. On other exits the core
            // is only detached and re-initialised.
            if (userCancelled || isUpgradeComplete) {
                otaCore.cancelUpgrade();
            }
            otaCore.setOtaCallback(null);
            try {
                otaCore.init();
            } catch (Exception e) {
                MyApplication.Logdebug(TAG, "Error during cleanup: " + e.getMessage());
            }
        }

        stopScanSafely();
        if (otaScan != null) {
            otaScan.setPhyScanCallback(null);
        }
        // This covers a destroy that did not go through a successful finish, so otaState is still
        // cleared.
        if (!isUpgradeComplete) {
            Constant.otaState = 0;
        }

        super.onDestroy();
    }
}
