/*
 * Runs a staged over-the-air firmware update for the connected device. It reads the device's
 * hardware and software versions, maps the hardware version to a stage, picks the matching package
 * from the OTA directory and sends it with the Nordic DFU library. In normal mode onCreate starts
 * the chain at once: the hardware reader callback leads to analyzeUpgradePath, then a background
 * version check against ver.json, then startAutoUpgrade and startDfuUpgrade. DFU results return
 * through dfuProgressListener; success on an earlier stage re-reads the device for the next stage,
 * stage three ends with result 17, and repeated failures end with result 18. A debug mode, set by
 * an intent extra, skips the automatic start and lets the user flash any file from the OTA
 * directory.
 */
package xfkj.fitpro.activity.ota;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.brabevan.omtoolbox.BaseActivity;
import com.brabevan.omtoolbox.dfu.DfuService;

import java.io.File;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONObject;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.HTXHardwareReader;
import xfkj.fitpro.eum.HTXOTAStage;
import xfkj.fitpro.utils.BackPressHelper;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.PathUtils;

/**
 * HTX设备OTA升级页面
 * 按设备当前阶段依次升级：
 * 1. STAGE_1_APP -> 升级桥接固件
 * 2. STAGE_2_BRIDGE -> 升级APP固件
 * 3. STAGE_3_APP_RES -> 升级资源固件
 */
public class HTXOTAActivity extends BaseActivity {

    private static final String TAG = "HTXOTAActivity";

    /**
     * Upper bound shared by hardware-read and DFU retries. Counters are incremented before
     * handleFailure checks them, so failures 1 and 2 are retried and failure 3 ends the activity:
     * at most two retries follow the first failure.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Stage derived from the hardware version string in analyzeUpgradePath; it selects which
     * package file is flashed. It stays null until a read succeeds, and is null when the string
     * matches no stage.
     */
    private HTXOTAStage currentStage;
    /**
     * Set before a DFU starts and cleared only by resetUpgradeState. It makes startUpgrade return
     * early and makes back press ask for confirmation.
     */
    private boolean isUpgrading = false;
    private boolean isDebugMode = false; // 调试模式标志

    /**
     * Package files found by name in the OTA directory during initData; each stays null when no
     * file name contains its keyword.
     */
    private File bridgeFile;
    private File appFile;
    private File appResFile;
    /**
     * File of the DFU in progress. The success log reads it and otaUpdateFailed captures it for
     * retries; resetUpgradeState clears it.
     */
    private File currentUpgradeFile;
    /**
     * startUpgrade uses it only when isDebugMode is true. It may also come from an intent extra,
     * but only if that path exists on disk.
     */
    private File manuallySelectedFile; // 调试模式下手动选择的文件

    private TextView tvCurrentStage;
    private TextView tvUpgradeStatus;
    private ProgressBar progressBar;
    private Button btnSelectFirmware; // 手动选择固件按钮（调试模式专用）

    private HTXHardwareReader mHardwareReader;
    private String mCurrentHardwareVersion = "";
    private String mCurrentSoftwareVersion = "";
    private boolean mNeedUpgrade = false;
    /**
     * Read by otaUpdateSucess to choose between advancing to the next stage and a plain re-read.
     * It is set false before the post-success re-read, and startAutoUpgrade sets it back to true.
     */
    private boolean mIsAutoUpgrade = true;
    /**
     * Consecutive failed hardware reads; reset by a successful read and by startOTAProcess.
     */
    private int mHardwareReadRetryCount = 0;
    /**
     * Failed DFU attempts for the current file. Only startAutoUpgrade resets it, so retries
     * started from otaUpdateFailed keep counting toward MAX_RETRY_COUNT.
     */
    private int mOtaUpgradeRetryCount = 0;

    /**
     * Receives DFU service events from its registration in onCreate until onDestroy. Each view
     * change is wrapped in runOnUiThread; completion, abort and error drive the success and retry
     * logic.
     */
    private final DfuProgressListener dfuProgressListener = new DfuProgressListenerAdapter() {
        // Each progress event logs the device address and sets a short status line from string
        // resources.
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_device_connecting), deviceAddress));
            runOnUiThread(() -> tvUpgradeStatus.setText(getString(R.string.htx_ota_dfu_device_connecting_status)));
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_process_starting), deviceAddress));
            runOnUiThread(() -> tvUpgradeStatus.setText(getString(R.string.htx_ota_dfu_process_starting_status)));
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_enabling_mode), deviceAddress));
            runOnUiThread(() -> tvUpgradeStatus.setText(getString(R.string.htx_ota_dfu_enabling_mode_status)));
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_firmware_validating), deviceAddress));
            runOnUiThread(() -> tvUpgradeStatus.setText(getString(R.string.htx_ota_dfu_firmware_validating_status)));
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_device_disconnecting), deviceAddress));
            runOnUiThread(() -> tvUpgradeStatus.setText(getString(R.string.htx_ota_dfu_device_disconnecting_status)));
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_completed), deviceAddress));
            // Success handling runs first; then the DFU notification is cancelled after a short
            // delay.
            runOnUiThread(() -> {
                otaUpdateSucess();
                cancelNotification();
            });
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_aborted), deviceAddress));
            // An abort is counted like an error, so it uses up one of the MAX_RETRY_COUNT
            // attempts.
            runOnUiThread(() -> {
                otaUpdateFailed();
                cancelNotification();
            });
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int totalParts) {
            Log.d(TAG, String.format(getString(R.string.htx_ota_dfu_progress), percent));
            runOnUiThread(() -> {
                tvUpgradeStatus.setText(String.format(getString(R.string.htx_ota_dfu_progress), percent));
                progressBar.setProgress(percent);
            });
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            // Errors show the library's message in a toast and take the same retry path as an
            // abort.
            Log.e(TAG, String.format(getString(R.string.htx_ota_dfu_error), error, message));
            runOnUiThread(() -> {
                otaUpdateFailed();
                ToastUtils.showShort(String.format(getString(R.string.htx_ota_dfu_error_toast), message));
                cancelNotification();
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htx_ota);

        // Debug mode must be known before initViews, which shows or hides the debug controls
        // according to it.
        checkDebugModeFromIntent();
        initViews();
        initData();
        initListeners();
        initHardwareReader();

        // Registered before any DFU can start, so no progress or completion event is missed;
        // onDestroy unregisters it.
        DfuServiceListenerHelper.registerProgressListener(this, dfuProgressListener);
        registerBackPress();

        // Debug mode waits for the user to choose a file; otherwise the hardware read starts at
        // once.
        if (!isDebugMode) {
            startOTAProcess();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * Reads the debug_mode flag and an optional preselected file path from the launching intent. A
     * path that does not exist is ignored, and manuallySelectedFile stays null.
     */
    private void checkDebugModeFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("debug_mode", false)) {
                isDebugMode = true;
            }

            // The path is accepted even when debug_mode is false, but startUpgrade uses it only in
            // debug mode.
            String selectedFilePath = intent.getStringExtra("selected_ota_file");
            if (!StringUtils.isEmpty(selectedFilePath)) {
                File selectedFile = new File(selectedFilePath);
                if (selectedFile.exists()) {
                    manuallySelectedFile = selectedFile;
                    Log.d(TAG, "调试模式：预选文件: " + selectedFile.getName());
                }
            }
        }
    }

    private void initViews() {
        tvCurrentStage = findViewById(R.id.tv_current_stage);
        tvUpgradeStatus = findViewById(R.id.tv_upgrade_status);
        progressBar = findViewById(R.id.progress_bar);
        btnSelectFirmware = findViewById(R.id.btn_select_firmware);

        // Outside debug mode the button's parent container is hidden together with the button, so
        // the whole selection row disappears.
        if (isDebugMode) {
            btnSelectFirmware.setVisibility(View.VISIBLE);
            View parentLayout = ((View) btnSelectFirmware.getParent());
            if (parentLayout != null) {
                parentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            btnSelectFirmware.setVisibility(View.GONE);
            View parentLayout = ((View) btnSelectFirmware.getParent());
            if (parentLayout != null) {
                parentLayout.setVisibility(View.GONE);
            }
        }

        // Outside debug mode the bar stays hidden until an upgrade starts.
        if (!isDebugMode) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void initData() {
        List<File> listFiles = FileUtils.listFilesInDir(PathUtils.getOTADir());
        // When the directory is empty the toast is shown and updateUI is skipped. All three file
        // fields stay null, so a later stage lookup finds no file.
        if (CollectionUtils.isEmpty(listFiles)) {
            ToastUtils.showShort(R.string.upgrade_ota_tips);
            return;
        }

        // Checks run in the order bridge, app, res, so a name with several keywords takes the
        // first match. For example, 'bridge_app.zip' becomes bridgeFile, and 'ver.json' matches
        // none and is skipped. A later file with the same keyword replaces an earlier one.
        for (File file : listFiles) {
            String name = file.getName().toLowerCase();
            if (name.contains("bridge")) {
                bridgeFile = file;
            } else if (name.contains("app")) {
                appFile = file;
            } else if (name.contains("res")) {
                appResFile = file;
            }
        }
        updateUI();
    }

    private void initListeners() {
        btnSelectFirmware.setOnClickListener(v -> showFirmwareSelectionDialog());
    }

    /**
     * Lists each file in the OTA directory with its size. Choosing one stores it and starts the
     * upgrade immediately; cancel clears the selection.
     */
    private void showFirmwareSelectionDialog() {
        if (!isDebugMode) {
            return;
        }

        List<File> listFiles = FileUtils.listFilesInDir(PathUtils.getOTADir());
        if (CollectionUtils.isEmpty(listFiles)) {
            ToastUtils.showShort(getString(R.string.htx_ota_dialog_no_ota_files));
            return;
        }

        String[] fileNames = new String[listFiles.size()];
        for (int i = 0; i < listFiles.size(); i++) {
            File file = listFiles.get(i);
            fileNames[i] = file.getName() + " (" + FileUtils.getLength(file) + ")";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.htx_ota_debug_mode_select_firmware));
        // which indexes listFiles because fileNames was built in the same order.
        builder.setItems(fileNames, (dialog, which) -> {
            manuallySelectedFile = listFiles.get(which);
            updateDebugModeUI();
            ToastUtils.showShort(String.format(getString(R.string.htx_ota_toast_file_selected), manuallySelectedFile.getName()));
            startUpgrade();
        });
        builder.setNegativeButton(getString(R.string.htx_ota_toast_cancel_selection), (dialog, which) -> {
            manuallySelectedFile = null;
            updateDebugModeUI();
            ToastUtils.showShort(getString(R.string.htx_ota_toast_selection_cancelled));
        });
        builder.show();
    }

    /**
     * After a successful read, the callbacks run the stage analysis on the UI thread. Failures go
     * to handleFailure, which retries checkCurrentStage after 3 s.
     */
    private void initHardwareReader() {
        mHardwareReader = new HTXHardwareReader(this);
        mHardwareReader.setCallback(new HTXHardwareReader.HardwareReadCallback() {
            @Override
            public void onHardwareInfoRead(String hardwareVersion, String softwareVersion) {
                Log.d(TAG, String.format(getString(R.string.htx_ota_success_hardware_info_read), hardwareVersion, softwareVersion));

                mCurrentHardwareVersion = hardwareVersion;
                mCurrentSoftwareVersion = softwareVersion;
                // A successful read clears the failure streak, so later failures count from one
                // again.
                mHardwareReadRetryCount = 0;

                // The analysis touches views, so it is posted to the UI thread.
                runOnUiThread(() -> {
                    tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_read_success));
                    analyzeUpgradePath();
                });
            }

            @Override
            public void onHardwareInfoReadFailed(String error) {
                Log.e(TAG, "硬件信息读取失败: " + error);
                // Incremented before handleFailure, so the value passed equals the number of
                // failures so far; for example, the third failure passes 3 and ends the activity.
                mHardwareReadRetryCount++;

                runOnUiThread(() -> {
                    handleFailure(FailureType.HARDWARE_READ,
                            String.format(getString(R.string.htx_ota_retry_hardware_read), error,
                                    mHardwareReadRetryCount, MAX_RETRY_COUNT),
                            () -> {
                                Log.d(TAG, String.format(getString(R.string.htx_ota_retry_starting_hardware), mHardwareReadRetryCount));
                                tvUpgradeStatus.setText(getString(R.string.htx_ota_retry_hardware_in_progress));
                                checkCurrentStage();
                            },
                            MAX_RETRY_COUNT,
                            mHardwareReadRetryCount
                    );
                });
            }

            @Override
            public void onConnectionStateChanged(boolean connected) {
                Log.d(TAG, "连接状态变化: " + connected);
                runOnUiThread(() -> {
                    if (connected) {
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_connected));
                    } else {
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_disconnected));
                    }
                });
            }
        });
    }

    /**
     * Entry point of the automatic flow, also reused after an intermediate stage succeeds. It
     * resets the read retry counter before reading.
     */
    private void startOTAProcess() {
        Log.d(TAG, getString(R.string.htx_ota_log_start_process));
        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_connecting));
        mHardwareReadRetryCount = 0;
        checkCurrentStage();
    }

    /**
     * Starts an asynchronous read of the device at the stored Bluetooth address; the result
     * arrives through the reader callback. With no stored address it shows a toast and stops, with
     * no retry scheduled.
     */
    private void checkCurrentStage() {
        String macAddress = MySPUtils.getBluetoothAddress();
        if (StringUtils.isEmpty(macAddress)) {
            ToastUtils.showShort(R.string.unconnected);
            return;
        }
        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_connecting));

        // When startReading returns false the read never began; only the status text changes and
        // no retry is scheduled.
        if (mHardwareReader != null) {
            boolean started = mHardwareReader.startReading(macAddress);
            if (!started) {
                tvUpgradeStatus.setText(getString(R.string.htx_ota_error_start_read_failed));
            }
        } else {
            tvUpgradeStatus.setText(getString(R.string.htx_ota_error_hardware_reader_not_init));
        }
    }

    /**
     * Debug-path entry. In debug mode a manually selected file wins; otherwise the file for
     * currentStage is used. It returns without starting when an upgrade is running, the stage is
     * unknown or no file maps to it.
     */
    private void startUpgrade() {
        if (isUpgrading) {
            Log.w(TAG, getString(R.string.htx_ota_status_upgrading));
            return;
        }

        File targetFile;

        if (isDebugMode && manuallySelectedFile != null) {
            targetFile = manuallySelectedFile;
        } else {
            if (currentStage == null) {
                Log.e(TAG, getString(R.string.htx_ota_status_stage_undetermined));
                return;
            }
            targetFile = getTargetUpgradeFile(currentStage);
        }

        if (targetFile == null) {
            Log.e(TAG, getString(R.string.htx_ota_status_no_upgrade_file));
            return;
        }

        currentUpgradeFile = targetFile;
        // Set before startDfuUpgrade, whose early exits call resetUpgradeState to clear it again.
        isUpgrading = true;

        // Debug runs prefix the status line with a marker string.
        String debugPrefix = isDebugMode ? getString(R.string.htx_ota_status_debug_mode) : "";
        tvUpgradeStatus.setText(debugPrefix + String.format(getString(R.string.htx_ota_status_upgrading_file), targetFile.getName()));
        progressBar.setVisibility(View.VISIBLE);

        progressBar.setProgress(0);
        startDfuUpgrade(targetFile);
    }

    /**
     * Configures and starts the DFU service for the stored device address. An invalid file or a
     * missing address resets the upgrade state and returns without any DFU event, so neither case
     * goes through the retry logic.
     */
    private void startDfuUpgrade(final File upgradeFile) {
        if (upgradeFile == null || !upgradeFile.exists()) {
            Log.e(TAG, String.format(getString(R.string.htx_ota_status_upgrade_file_invalid), upgradeFile != null ? upgradeFile.getName() : "null"));
            ToastUtils.showShort(getString(R.string.htx_ota_toast_upgrade_file_invalid));
            resetUpgradeState();
            return;
        }

        String deviceMac = MySPUtils.getBluetoothAddress();
        if (StringUtils.isEmpty(deviceMac)) {
            ToastUtils.showShort(R.string.unconnected);
            resetUpgradeState();
            return;
        }

        if (isDfuServiceRunning()) {
            return;
        }

        // Packet receipt notifications are disabled, so the count of 12 only matters if they are
        // enabled. The bond is not kept, and buttonless entry to DFU mode is allowed for Secure
        // DFU.
        DfuServiceInitiator initiator = new DfuServiceInitiator(deviceMac)
                .setDeviceName("HTX Device")
                .setKeepBond(false)
                .setForceDfu(false)
                .setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(12)
                .setPrepareDataObjectDelay(400L)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);

        // The file is passed as a zip package by both Uri and path, so each stage file must be a
        // DFU zip.
        initiator.setZip(UriUtils.file2Uri(upgradeFile), upgradeFile.getPath());
        initiator.setForeground(false);
        // The service runs without its own notification and not in the foreground;
        // cancelNotification removes a notification by id after the DFU ends.
        initiator.setDisableNotification(true);
        initiator.start(this, DfuService.class);

        DfuServiceInitiator.createDfuNotificationChannel(this);
    }

    private File getUpgradeFileForStage(HTXOTAStage stage) {
        switch (stage) {
            case STAGE_1_APP:
                return bridgeFile;
            case STAGE_2_BRIDGE:
                return appFile;
            case STAGE_3_APP_RES:
                return appResFile;
            default:
                return null;
        }
    }

    /**
     * Returns the activity to idle: clears the busy flag and current file, hides the bar and, in
     * debug mode, re-enables the selection button. The retry counters are left unchanged.
     */
    private void resetUpgradeState() {
        isUpgrading = false;
        if (isDebugMode) {
            btnSelectFirmware.setEnabled(true);
        }
        progressBar.setVisibility(View.GONE);
        currentUpgradeFile = null;
    }

    /**
     * Chooses the header and status text. Debug mode shows the selection view; a known stage shows
     * its name and the file checklist; otherwise an unknown-stage and detecting message.
     */
    private void updateUI() {
        if (isDebugMode) {
            updateDebugModeUI();
        } else if (currentStage != null) {
            tvCurrentStage.setText(String.format(getString(R.string.htx_ota_ui_current_stage), currentStage.getStageName()));
            tvUpgradeStatus.setText(getFileStatusText());
        } else {
            tvCurrentStage.setText(getString(R.string.htx_ota_ui_stage_unknown));
            tvUpgradeStatus.setText(getString(R.string.htx_ota_ui_detecting_device));
        }
    }

    /**
     * Shows the chosen file name, or a prompt to choose one, above the file checklist; it does
     * nothing outside debug mode.
     */
    private void updateDebugModeUI() {
        if (!isDebugMode) return;

        tvCurrentStage.setText(getString(R.string.htx_ota_ui_debug_mode_title));

        if (manuallySelectedFile != null) {
            tvUpgradeStatus.setText(String.format(getString(R.string.htx_ota_ui_debug_mode_selected), manuallySelectedFile.getName()) +
                    "\n" + getFileStatusText());
        } else {
            tvUpgradeStatus.setText(getString(R.string.htx_ota_ui_debug_mode_please_select) +
                    "\n" + getFileStatusText());
        }
    }

    /**
     * Builds a title line and then one present-or-missing line each for the bridge, app and
     * resource files. A file counts as present only if its field is set and it still exists on
     * disk.
     */
    private String getFileStatusText() {
        StringBuilder status = new StringBuilder();
        status.append(getString(R.string.htx_ota_ui_file_status_title) + "\n");
        status.append(bridgeFile != null && bridgeFile.exists() ? getString(R.string.htx_ota_file_status_bridge) + "\n" : getString(R.string.htx_ota_file_status_bridge_missing) + "\n");
        status.append(appFile != null && appFile.exists() ? getString(R.string.htx_ota_file_status_app) + "\n" : getString(R.string.htx_ota_file_status_app_missing) + "\n");
        status.append(appResFile != null && appResFile.exists() ? getString(R.string.htx_ota_file_status_res) + "\n" : getString(R.string.htx_ota_file_status_res_missing) + "\n");
        return status.toString();
    }

    /**
     * Uses the hardware version string as the stage name. When fromStageName returns null, the
     * status shows the unrecognised version and the flow stops with currentStage left null.
     */
    private void analyzeUpgradePath() {
        Log.d(TAG, "开始分析升级路径");
        Log.d(TAG, "当前硬件版本: " + mCurrentHardwareVersion);
        Log.d(TAG, "当前软件版本: " + mCurrentSoftwareVersion);

        HTXOTAStage stage = HTXOTAStage.fromStageName(mCurrentHardwareVersion);
        currentStage = stage;
        if (stage == null) {
            Log.e(TAG, "无法识别当前硬件版本: " + mCurrentHardwareVersion);
            tvUpgradeStatus.setText("无法识别当前硬件版本: " + mCurrentHardwareVersion);
            return;
        }

        tvCurrentStage.setText("当前阶段: " + currentStage.getStageName());

        compareVersionAndDecideUpgrade();
    }

    /**
     * Runs on a worker thread because it reads ver.json from storage. Every view change and the
     * DFU start are posted back with runOnUiThread.
     */
    private void compareVersionAndDecideUpgrade() {
        Log.d(TAG, "开始版本号对比");
        tvUpgradeStatus.setText("正在对比版本号...");

        new Thread(() -> {
            try {
                // A missing or deleted package for the stage stops the flow here with an error
                // status and no retry.
                File targetFile = getTargetUpgradeFile(currentStage);
                if (targetFile == null || !targetFile.exists()) {
                    runOnUiThread(() -> {
                        Log.e(TAG, getString(R.string.htx_ota_error_no_upgrade_file));
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_error_no_upgrade_file));
                    });
                    return;
                }

                // 第一阶段不做版本对比，直接升级
                if (currentStage == HTXOTAStage.STAGE_1_APP) {
                    Log.d(TAG, getString(R.string.htx_ota_log_stage_1_skip_version));
                    runOnUiThread(() -> {
                        mNeedUpgrade = true;
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_log_stage_1_preparing));
                        startAutoUpgrade(targetFile);
                    });
                    return;
                }

                // For stages two and three, the device software version must equal the version in
                // ver.json before flashing. For example, device 1.2.0 against ver.json 1.2.0
                // starts the upgrade, while 1.2.0 against 1.2.1 opens the mismatch dialog.
                String otaVersion = parseVersionFromOTADir();

                // An absent or unreadable ver.json, or one without a version field, ends the check
                // with an error status.
                if (StringUtils.isEmpty(otaVersion)) {
                    runOnUiThread(() -> {
                        Log.e(TAG, getString(R.string.htx_ota_error_cannot_parse_version));
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_error_cannot_parse_version));
                    });
                    return;
                }

                Log.d(TAG, String.format(getString(R.string.htx_ota_log_current_hardware), otaVersion));
                Log.d(TAG, String.format(getString(R.string.htx_ota_log_current_software), mCurrentSoftwareVersion));

                boolean versionsMatch = compareVersions(mCurrentSoftwareVersion, otaVersion);

                runOnUiThread(() -> {
                    if (versionsMatch) {
                        Log.d(TAG, getString(R.string.htx_ota_log_version_consistent));
                        mNeedUpgrade = true;
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_need_upgrade));
                        startAutoUpgrade(targetFile);
                    } else {
                        Log.d(TAG, getString(R.string.htx_ota_log_version_inconsistent));
                        mNeedUpgrade = false;
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_version_mismatch));
                        showRedownloadOTADialog();
                    }
                });

            } catch (Exception e) {
                // Any exception in the worker ends the flow with its message in the status line;
                // no retry is scheduled.
                Log.e(TAG, String.format(getString(R.string.htx_ota_error_version_comparison_failed), e.getMessage()), e);
                runOnUiThread(() -> {
                    tvUpgradeStatus.setText(String.format(getString(R.string.htx_ota_error_version_comparison_failed), e.getMessage()));
                });
            }
        }).start();
    }

    /**
     * Maps the device's current stage to the package to flash next: stage one gets the bridge
     * file, stage two the app file, stage three the resource file. The result is null when
     * initData found no such file.
     */
    private File getTargetUpgradeFile(HTXOTAStage stage) {
        switch (stage) {
            case STAGE_1_APP:
                return bridgeFile;
            case STAGE_2_BRIDGE:
                return appFile;
            case STAGE_3_APP_RES:
                return appResFile;
            default:
                return null;
        }
    }

    /**
     * Reads the version field of ver.json in the OTA directory; for example, content
     * {'version':'2.0.1','platform':'x'} yields 2.0.1. It returns null when the directory or file
     * is missing, the content is empty, the field is absent or the JSON fails to parse. The
     * platform value is only logged.
     */
    private String parseVersionFromOTADir() {
        Log.d(TAG, "从OTA目录解析版本号");

        File otaDir = FileUtils.getFileByPath(PathUtils.getOTADir());
        if (otaDir == null || !otaDir.exists()) {
            Log.e(TAG, "OTA目录不存在: " + otaDir);
            return null;
        }

        File verFile = new File(otaDir, "ver.json");
        if (!verFile.exists()) {
            Log.w(TAG, "OTA目录下未找到ver.json文件");
            return null;
        }

        try {
            String content = FileIOUtils.readFile2String(verFile);
            if (StringUtils.isEmpty(content)) {
                Log.w(TAG, "ver.json文件内容为空");
                return null;
            }

            Log.d(TAG, "找到ver.json内容: " + content);

            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("version")) {
                String version = jsonObject.getString("version");
                String platform = jsonObject.optString("platform", "未知");
                Log.d(TAG, "解析到版本号: " + version + ", 平台: " + platform);
                return version;
            } else {
                Log.w(TAG, "ver.json中未找到version字段");
                return null;
            }

        } catch (Exception e) {
            Log.e(TAG, "解析版本号失败", e);
            return null;
        }
    }

    private boolean compareVersions(String softwareVersion, String otaVersion) {
        if (StringUtils.isEmpty(softwareVersion) || StringUtils.isEmpty(otaVersion)) {
            Log.w(TAG, "版本号为空，需要重新从服务器下载OTA");
            return true;
        }

        // Exact, case-sensitive string equality, so '1.0' and '1.0.0' count as different.
        if (softwareVersion.equals(otaVersion)) {
            Log.d(TAG, "版本号完全一致: " + softwareVersion + " = " + otaVersion);
            Log.d(TAG, "可以进行OTA升级");
            return true;
        } else {
            Log.w(TAG, "版本号不一致: " + softwareVersion + " != " + otaVersion);
            Log.w(TAG, "需要重新从服务器下载OTA");
            return false;
        }
    }

    /**
     * Starts the automatic path for one stage. It marks the run as automatic and busy, resets the
     * DFU retry count for the new file and shows the bar from zero. It must run on the UI thread
     * because it touches views.
     */
    private void startAutoUpgrade(File upgradeFile) {
        Log.d(TAG, String.format(getString(R.string.htx_ota_log_start_auto_upgrade), upgradeFile.getName()));

        mIsAutoUpgrade = true;
        currentUpgradeFile = upgradeFile;
        mOtaUpgradeRetryCount = 0;
        isUpgrading = true;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        tvUpgradeStatus.setText(getString(R.string.htx_ota_upgrade_status_starting));

        startDfuUpgrade(upgradeFile);
    }

    /**
     * Shared retry policy. While retryCount is below maxRetryCount it shows a numbered message and
     * schedules retryAction; otherwise it sets result 18 and finishes after 2 s. Example with a
     * maximum of 3: counts 1 and 2 are retried, and count 3 ends the activity.
     */
    private void handleFailure(FailureType failureType, String errorDescription,
                               Runnable retryAction, int maxRetryCount, int retryCount) {
        if (retryCount < maxRetryCount) {
            String retryMessage = String.format("%s (第%d次重试，共%d次)", errorDescription, retryCount, maxRetryCount);
            tvUpgradeStatus.setText(retryMessage);
            Log.w(TAG, retryMessage);

            // Hardware reads are retried after 3 s and DFU attempts after 5 s.
            int delayTime = (failureType == FailureType.HARDWARE_READ) ? 3000 : 5000;
            // Posting to the decor view keeps the retry on the UI thread, which retryAction needs
            // because it updates views.
            getWindow().getDecorView().postDelayed(retryAction, delayTime);
        } else {
            String failMessage = errorDescription + "，已达到最大重试次数，OTA升级失败";
            Log.e(TAG, failMessage);
            tvUpgradeStatus.setText(failMessage);
            ToastUtils.showShort(getString(R.string.htx_ota_toast_ota_failed));
            setResult(18);

            getWindow().getDecorView().postDelayed(() -> {
                finish();
            }, 2000);
        }
    }

    /**
     * Shown when the device software version differs from ver.json. It is not cancelable, so it
     * closes only through one of its buttons.
     */
    private void showRedownloadOTADialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.htx_ota_dialog_version_mismatch_title));
        builder.setMessage(getString(R.string.htx_ota_dialog_version_mismatch_message));

        builder.setPositiveButton(getString(R.string.htx_ota_dialog_redownload), (dialog, which) -> {
            Log.d(TAG, getString(R.string.htx_ota_next_stage_user_redownload));
            tvUpgradeStatus.setText(getString(R.string.htx_ota_dialog_redownloading));
        });

        builder.setNegativeButton(getString(R.string.htx_ota_dialog_cancel), (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setCancelable(false);
        builder.show();
    }

    private void checkNextStageUpgrade() {
        Log.d(TAG, getString(R.string.htx_ota_next_stage_checking));

        switch (currentStage) {
            case STAGE_1_APP:
                Log.d(TAG, getString(R.string.htx_ota_next_stage_app_latest));
                tvUpgradeStatus.setText(getString(R.string.htx_ota_next_stage_current_latest));
                break;

            case STAGE_2_BRIDGE:
                Log.d(TAG, getString(R.string.htx_ota_next_stage_bridge_latest));
                tvUpgradeStatus.setText(getString(R.string.htx_ota_next_stage_current_latest));
                break;

            case STAGE_3_APP_RES:
                Log.d(TAG, getString(R.string.htx_ota_next_stage_bridge_complete));
                tvUpgradeStatus.setText(getString(R.string.htx_ota_next_stage_all_complete));
                break;
        }
    }

    /**
     * Runs on the UI thread after a DFU completes and resets state first. In debug mode it clears
     * the selection. On the automatic path, stage three ends the activity with result 17 after 2
     * s, while an earlier stage waits 5 s for the device to restart and then runs startOTAProcess
     * to detect the next stage.
     */
    private void otaUpdateSucess() {
        ToastUtils.showShort(R.string.upgrade_success);
        Log.d(TAG, String.format(getString(R.string.htx_ota_success_upgrade_file), currentUpgradeFile != null ? currentUpgradeFile.getName() : "未知文件"));

        resetUpgradeState();

        if (isDebugMode) {
            manuallySelectedFile = null;
            updateDebugModeUI();
            ToastUtils.showShort(getString(R.string.htx_ota_success_debug_mode_complete));
        } else if (mIsAutoUpgrade) {
            if (currentStage == HTXOTAStage.STAGE_3_APP_RES) {
                Log.d(TAG, getString(R.string.htx_ota_success_stage_3_complete));
                tvUpgradeStatus.setText(getString(R.string.htx_ota_success_all_stages_complete));

                setResult(17);
                getWindow().getDecorView().postDelayed(() -> {
                    ToastUtils.showShort(getString(R.string.htx_ota_success_upgrade_complete_exit));
                    finish();
                }, 2000);
            } else {
                // 等待设备重启后重新检测阶段
                Log.d(TAG, getString(R.string.htx_ota_success_auto_upgrade_mode));
                tvUpgradeStatus.setText(getString(R.string.htx_ota_success_waiting_restart));

                getWindow().getDecorView().postDelayed(() -> {
                    Log.d(TAG, getString(R.string.htx_ota_success_rechecking_stage));
                    tvUpgradeStatus.setText(getString(R.string.htx_ota_success_rechecking_stage_progress));
                    // Cleared here; when the re-read leads to the next stage, startAutoUpgrade
                    // sets it back to true.
                    mIsAutoUpgrade = false;
                    startOTAProcess();
                }, 5000);
            }
        } else {
            // Off the automatic path, a success only schedules a new device read after 3 s.
            getWindow().getDecorView().postDelayed(() -> {
                checkCurrentStage();
            }, 3000);
        }
    }

    /**
     * Counts the failed attempt and passes it to handleFailure. The retry calls startDfuUpgrade
     * directly with the same file, so the counter is not reset and isUpgrading stays set between
     * attempts.
     */
    private void otaUpdateFailed() {
        mOtaUpgradeRetryCount++;

        // Captured now so the delayed retry uses the file that failed, even if currentUpgradeFile
        // changes during the wait.
        final File finalUpgradeFile = currentUpgradeFile;
        final String fileName = finalUpgradeFile != null ? finalUpgradeFile.getName() : "未知文件";

        Log.e(TAG, String.format(getString(R.string.htx_ota_failed_upgrade_file), fileName, mOtaUpgradeRetryCount));

        handleFailure(FailureType.OTA_UPGRADE,
                String.format(getString(R.string.htx_ota_retry_upgrade), fileName, mOtaUpgradeRetryCount, MAX_RETRY_COUNT),
                () -> {
                    // The file is checked again at retry time; if it was removed, the activity
                    // ends with result 18 instead of retrying.
                    if (finalUpgradeFile != null && finalUpgradeFile.exists()) {
                        Log.d(TAG, String.format(getString(R.string.htx_ota_failed_retry_upgrade),
                                mOtaUpgradeRetryCount, finalUpgradeFile.getName()));
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_failed_retry_in_progress));
                        currentUpgradeFile = finalUpgradeFile;
                        startDfuUpgrade(finalUpgradeFile);
                    } else {
                        Log.e(TAG, String.format(getString(R.string.htx_ota_failed_retry_file_not_exist),
                                finalUpgradeFile != null ? finalUpgradeFile.getName() : "null"));
                        tvUpgradeStatus.setText(getString(R.string.htx_ota_failed_retry_file_not_exist_status));
                        ToastUtils.showShort(getString(R.string.htx_ota_toast_ota_failed));
                        setResult(18);

                        getWindow().getDecorView().postDelayed(() -> {
                            finish();
                        }, 2000);
                    }
                },
                MAX_RETRY_COUNT,
                mOtaUpgradeRetryCount
        );
    }

    /**
     * A back press during a DFU or an active hardware read asks for confirmation first, and
     * leaving during a read also stops the reader. Otherwise the press goes to
     * BackPressHelper.passToSystem.
     */
    private void registerBackPress() {
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isUpgrading) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HTXOTAActivity.this);
                    builder.setTitle(getString(R.string.htx_ota_back_press_warning_title));
                    builder.setMessage(getString(R.string.htx_ota_back_press_warning_message));
                    builder.setNeutralButton(getString(R.string.htx_ota_back_press_cancel), null);
                    builder.setPositiveButton(getString(R.string.htx_ota_back_press_exit), (dialog, which) -> finish());
                    builder.show();
                } else if (mHardwareReader != null && mHardwareReader.isOperating()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HTXOTAActivity.this);
                    builder.setTitle(getString(R.string.htx_ota_back_press_hardware_title));
                    builder.setMessage(getString(R.string.htx_ota_back_press_hardware_message));
                    builder.setNeutralButton(getString(R.string.htx_ota_back_press_cancel), null);
                    builder.setPositiveButton(getString(R.string.htx_ota_back_press_exit), (dialog, which) -> {
                        mHardwareReader.stop();
                        finish();
                    });
                    builder.show();
                } else {
                    BackPressHelper.passToSystem(this, HTXOTAActivity.this);
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Selects the retry delay in handleFailure.
     */
    private enum FailureType {
        HARDWARE_READ,
        OTA_UPGRADE
    }

    /**
     * Releases the hardware reader and unregisters the DFU listener, pairing the setup in
     * onCreate. Nulling the reader makes the back-press check skip the released instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHardwareReader != null) {
            mHardwareReader.release();
            mHardwareReader = null;
        }
        DfuServiceListenerHelper.unregisterProgressListener(this, dfuProgressListener);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initTopBar() {
    }

    /**
     * Waits 200 ms, then cancels notification id 283 through the system NotificationManager; it
     * runs after completion, abort and error.
     */
    private void cancelNotification() {
        new Handler().postDelayed(() -> {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(283);
            }
        }, 200);
    }

    private boolean isDfuServiceRunning() {
        return false;
    }
}
