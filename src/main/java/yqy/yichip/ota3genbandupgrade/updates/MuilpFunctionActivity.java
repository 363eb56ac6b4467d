/*
 * Lets the user pick a local .dat firmware image, shows the name, address and version read from
 * it, then optionally writes a new device name and Bluetooth address into a patched copy of the
 * file before upgrading. The select-file button opens the file-source dialog. Choosing a local
 * file stores its path in localFilePath and reads its header on a worker thread. The start button
 * begins a BLE scan and opens the scanner dialog, and picking a device stops the scan and calls
 * startOta. Upgrade progress, errors and success come back through serviceActivityListener, and
 * either a failure or a success finishes the activity.
 */
package yqy.yichip.ota3genbandupgrade.updates;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.example.bluetoothlibrary.utils.TypeConversion;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import yqy.yichip.lib_common.util.FilePathUtil;
import yqy.yichip.lib_common.util.GenerateRandomUtil;
import yqy.yichip.lib_common.util.SystemUtil;
import yqy.yichip.lib_pro_common.base.BaseActivity;
import yqy.yichip.lib_pro_common.listener.OnFileSelectedListener;
import yqy.yichip.lib_pro_common.listener.OnPermissionListener;
import yqy.yichip.lib_pro_common.listener.OnTipsDialogListener;
import yqy.yichip.lib_pro_common.util.APKVersionCodeUtil;
import yqy.yichip.ota3genbandupgrade.AppCons;
import yqy.yichip.ota3genbandupgrade.R;
import yqy.yichip.ota3genbandupgrade.fragment.LoadingDialogFragment;
import yqy.yichip.ota3genbandupgrade.fragment.ScannerBleFragment;
import yqy.yichip.ota3genbandupgrade.fragment.SelectOtaFileSourceFragment;
import yqy.yichip.ota3genbandupgrade.pop.PopSelectLocalFile;
import yqy.yichip.yc_lib_ota_3_gen.listener._3GenOtaManagerListener;
import yqy.yichip.yc_lib_ota_3_gen.listener._3GenOtaServiceActivityListener;
import yqy.yichip.yc_lib_ota_3_gen.manager._3GenOtaManager;
import yqy.yichip.yc_lib_ota_3_gen.model.HeadsetInfo;
import yqy.yichip.yc_lib_ota_3_gen.model._3GenOtaFileParamUnit;
import yqy.yichip.yc_lib_ota_3_gen.wristband._3GenBandOtaFlashFileUtil;

public class MuilpFunctionActivity extends BaseActivity {

    /**
     * 0.全局变量区
     */
    private static final String TAG = "_3GenBandOtaUpgrade";
    /**
     * Request code that ties the system picker opened by openFileSelector to the matching branch
     * in onActivityResult.
     */
    private static final int FILE_SELECTOR_CODE = 1;
    private BluetoothDevice device;
    private TextView tvConnectDeviceInfo;

    /**
     * Shared OTA manager used for scanning, bonded-device lookup and the upgrade itself; it is set
     * in beforeInitView, before any click listener can reach it.
     */
    private _3GenOtaManager otaManager;

    /**
     * Replaced with a new instance each time the scan dialog is shown, so scan callbacks always
     * report to the most recently opened dialog.
     */
    private ScannerBleFragment scannerBleFragment;//扫描界面
    private SelectOtaFileSourceFragment selectOtaFileSourceFragment;//选择升级文件的来源界面

    /**
     * 控件
     */
    private TextView tvTitle;
    private TextView tvFlashFileName;
    private TextView tvOriFlashSvnVersion, tvOriFlashName, tvOriFlashAddress;
    private EditText etDeviceNewName, etDeviceNewAddress;
    private Button btnSelectDownloadFile, btnGenerateRandomName, btnGenerateRandomAddress;
    private LinearLayout llOriFlashInfo;

    private Button btnStart;

    private TextView tvUpdateState;
    private TextView tvUpgradeProcess;
    private ProgressBar pbUpgrade;

    /**
     * 4.基类抽象方法的实现区
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_muil_function;
    }

    @Override
    public void beforeInitView() {
        //动态申请必要权限
        initPermissions();
        // initManager reports back through genOtaManagerListener; only on success does that
        // callback enable Bluetooth and register serviceActivityListener, so scan and upgrade
        // events depend on this call succeeding.
        otaManager = _3GenOtaManager.getManager(getApplicationContext());
        otaManager.initManager(genOtaManagerListener);
    }

    @Override
    protected void initView() {
        tvConnectDeviceInfo = (TextView) findViewById(R.id.tv_connect_device_name_addr);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvFlashFileName = (TextView) findViewById(R.id.tv_flash_file_name);
        tvOriFlashSvnVersion = (TextView) findViewById(R.id.tv_ori_flash_svn_version);
        tvOriFlashName = (TextView) findViewById(R.id.tv_ori_flash_name);
        tvOriFlashAddress = (TextView) findViewById(R.id.tv_ori_flash_address);
        etDeviceNewName = (EditText) findViewById(R.id.et_device_new_name);
        etDeviceNewAddress = (EditText) findViewById(R.id.et_device_new_address);
        btnSelectDownloadFile = (Button) findViewById(R.id.btn_select_download_file);
        btnGenerateRandomName = (Button) findViewById(R.id.bt_generate_random_name);
        btnGenerateRandomAddress = (Button) findViewById(R.id.btn_generate_random_address);
        llOriFlashInfo = (LinearLayout) findViewById(R.id.ll_ori_flash_info);
        btnStart = (Button) findViewById(R.id.btn_start);
        tvUpdateState = (TextView) findViewById(R.id.tv_update_state);
        tvUpgradeProcess = (TextView) findViewById(R.id.tv_upgrade_process);
        pbUpgrade = (ProgressBar) findViewById(R.id.pb_upgrade);
    }

    @Override
    public void afterInitView() {
        // The title combines the app name with the installed version name, e.g. "AppName V1.2".
        tvTitle.setText(getString(R.string.app_name) + " V" + APKVersionCodeUtil.getVerName(mContext));

        btnSelectDownloadFile.setOnClickListener(onSingleClickListener);
        btnGenerateRandomName.setOnClickListener(onSingleClickListener);
        btnGenerateRandomAddress.setOnClickListener(onSingleClickListener);

        btnStart.setOnClickListener(onSingleClickListener);
    }

    /**
     * 5.其他内部方法区
     */
    private void startOta(final BluetoothDevice device) {
        // Each unit pairs a file offset with bytes to overwrite there; the worker thread applies
        // them to a copy of the firmware.
        final List<_3GenOtaFileParamUnit> paramList = new ArrayList<>();

        // Without a chosen firmware there is nothing to patch or send, so the flow stops here and,
        // through updateFailed, closes the screen.
        if (TextUtils.isEmpty(localFilePath)) {
            showPromptDialog("请先下载固件");
            updateFailed();
            return;
        }

        //1.检查名称设置是否合法
        String name = etDeviceNewName.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            // The limit counts encoded bytes, not characters, so a name with multi-byte characters
            // reaches the 20-byte limit with fewer than 20 characters.
            if (name.getBytes().length > 20) {
                showPromptDialog("名称长度需要低于20个字符");
                updateFailed();
                return;
            }
        }

        //2.检查设置的地址是否合法
        try {
            //2.1.名称
            if (!TextUtils.isEmpty(name)) {
                _3GenOtaFileParamUnit unit = new _3GenOtaFileParamUnit();
                // Name bytes are written starting at offset 0x4689 of the firmware image.
                unit.setStartOffset(0x4689);
                byte[] b = name.getBytes();
                byte[] ba = new byte[b.length + 1];
                // Length-prefixed layout: for the name "Band", ba becomes {4, 'B', 'a', 'n', 'd'},
                // five bytes in all.
                ba[0] = (byte) b.length;//第一个字节的数据表名后面的名字所占的字节数
                System.arraycopy(b, 0, ba, 1, b.length);
                unit.setValue(ba);
                paramList.add(unit);
            }

            //2.2.地址
            String address = etDeviceNewAddress.getText().toString().replace(":", "").replace(" ", "").trim();
            if (TextUtils.isEmpty(address)) {
                // Nothing entered: the band keeps the connected device's own address.
                address = device.getAddress().replace(":", "").replace(" ", "").trim();
            }
            Log.d(TAG, "写入的地址：" + address);
            // Because of the fallback to the device's own address above, this branch normally
            // runs, so an address unit is added even when the user leaves the field empty.
            if (!TextUtils.isEmpty(address)) {
                _3GenOtaFileParamUnit unit = new _3GenOtaFileParamUnit();
                unit.setStartOffset(0x450C);
                byte[] b = TypeConversion.hexString2Bytes(address);
                // Any exception thrown in this try block, including this length check, is caught
                // below, which shows an error and closes the screen.
                if (b.length != 6) throw new Exception("地址不对");
                //地址按字节倒序写入
                byte[] c = new byte[b.length];
                // Reverses byte order: hex "AABBCCDDEEFF" gives bytes AA BB CC DD EE FF, which are
                // stored at offset 0x450C as FF EE DD CC BB AA.
                for (int i = 0; i < b.length; i++) {
                    c[i] = b[b.length - 1 - i];
                }
                unit.setValue(c);
                paramList.add(unit);
            }
        } catch (Exception e) {
            // Every validation failure in the name or address block ends the same way: a prompt,
            // then finish through updateFailed.
            e.printStackTrace();
            showPromptDialog("名称/地址配置错误");
            updateFailed();
            return;
        }

        // Disabled so a second upgrade cannot start while this one runs; onError and onSuccess
        // enable it again.
        btnStart.setEnabled(false);

        pbUpgrade.setProgress(0);
        tvUpgradeProcess.setText("");
        tvUpdateState.setText("");

        // Not cancelable by an outside touch; the worker thread dismisses it once the patched file
        // is ready.
        showLoading("正在修改文件", false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                //3.1.构建写一个文件内容的工具类
                //3.2.根据paramList修改文件内容
                String fileToUpgrade;
                // With no units, the original file is sent unchanged; otherwise changeDataFileInfo
                // returns the path of the patched file, which is then sent.
                if (paramList.size() > 0) {
                    _3GenBandOtaFlashFileUtil fileModUtil = new _3GenBandOtaFlashFileUtil(localFilePath);
                    fileToUpgrade = _3GenBandOtaFlashFileUtil.changeDataFileInfo(fileModUtil, paramList);
                } else {
                    fileToUpgrade = localFilePath;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                // Called on the worker thread rather than the UI thread; progress and results
                // arrive later through serviceActivityListener.
                otaManager.start_2GenOta(fileToUpgrade, 1, device);
            }
        }).start();
    }

    private void selectOtaFile(String fileAbsolutePath) {
        // The only place this class sets the firmware path; startOta and afterFilePrepared both
        // read it.
        localFilePath = fileAbsolutePath;
    }

    private void updateSuccess() {
        finish();
    }

    /**
     * Failure and success both simply close the activity, so any prompt shown just before is tied
     * to a screen that is about to close.
     */
    private void updateFailed() {
        finish();
    }

    /**
     * 进度显示条
     */
    private LoadingDialogFragment loadingDialog;

    /**
     * Null until a file is chosen; a server-file selection only updates the label, and a path
     * arrives only once onServiceFileDownloaded fires.
     */
    private String localFilePath;

    /**
     * 2.内部工具（inner class）区
     */
    //OTA服务初始化的回调
    private _3GenOtaManagerListener genOtaManagerListener = new _3GenOtaManagerListener() {
        @Override
        public void onInitManager(boolean isSuc) {
            if (isSuc) {
                // The scan and progress listener is registered only after a successful init, so
                // scan results cannot arrive before this point.
                otaManager.initBluetooth(true);
                otaManager.setA3GenOtaServiceActivityListener(serviceActivityListener);
            } else {
                showPromptDialog(getString(R.string.OTA服务初始化失败));
            }
        }
    };

    private OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int i = v.getId();
            if (i == R.id.btn_select_download_file) {
                showSelectOtaFileSourceFragmentDialog();
            } else if (i == R.id.bt_generate_random_name) {
                // nextInt(20) + 1 gives a length from 1 to 20, within the 20-byte name limit as
                // long as each generated character encodes to one byte.
                int randomLength = new Random().nextInt(20) + 1;
                Log.d(TAG, "随机名称长度 = " + randomLength);
                String name = GenerateRandomUtil.getRandomString(randomLength);
                Log.d(TAG, "随机生成名称：" + name);
                etDeviceNewName.setText(name);
            } else if (i == R.id.btn_generate_random_address) {
                // The six hex parts are joined with no separators, e.g. "A1B2C3D4E5F6"; startOta
                // strips separators anyway, so both forms are accepted.
                String[] strArr = GenerateRandomUtil.getRandomHexArrByInput(6);
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < strArr.length; j++) {
                    sb.append(strArr[j]);
                }
                String address = sb.toString();
                Log.d(TAG, "随机生成地址：" + address);
                etDeviceNewAddress.setText(address);
            } else if (i == R.id.btn_start) {
                // The scan starts before the dialog is created; found devices are added only while
                // the dialog fragment is attached.
                otaManager.scanDevice();
                showScannerBleFragmentDialog();
            }
        }
    };

    private ScannerBleFragment.OnDeviceSelectedListener onDeviceSelectedListener = new ScannerBleFragment.OnDeviceSelectedListener() {
        @Override
        public void onBleDeviceSelected(final BluetoothDevice device) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvConnectDeviceInfo.setText(device.getName() + "\n" + device.getAddress());
                }
            });
            // The scan is stopped before the upgrade begins, so found-device callbacks stop
            // competing with the OTA connection.
            otaManager.stopScanDevice();
            startOta(device);
        }

        @Override
        public void onBleScanFragmentDestroy() {
            otaManager.stopScanDevice();
        }
    };

    //监控选择文件的回调
    private OnFileSelectedListener onFileSelectedListener=new OnFileSelectedListener() {
        @Override
        public void onFileSelected(String localFileAbsolutePath) {
            // A local file path is usable at once, so its header is read straight away through
            // afterFilePrepared.
            tvFlashFileName.setText(getString(R.string.当前固件) + ": " + localFileAbsolutePath);
            selectOtaFile(localFileAbsolutePath);
            afterFilePrepared();
        }

        @Override
        public void onServiceFileSelected(String selectedFileName) {
            // Only the label changes here; the path and header read wait for
            // onServiceFileDownloaded.
            tvFlashFileName.setText(getString(R.string.当前固件) + ": " + selectedFileName);
        }

        @Override
        public void onServiceFileDownloaded(String localFileAbsolutePath) {
            selectOtaFile(localFileAbsolutePath);
            afterFilePrepared();
        }
    };

    //选择文件来源的回调
    private SelectOtaFileSourceFragment.OnFileSourceSelectedListener onFileSourceSelectedListener = new SelectOtaFileSourceFragment.OnFileSourceSelectedListener() {
        @Override
        public void onFileSourceSelected(int sourceType) {
            // Only source 2 (local file) is handled; sources 1 and 3 just show a prompt asking for
            // a local file.
            if (sourceType == 1) {
                showPromptDialog("尚未开通，请选择“本地文件”");
            } else if (sourceType == 2) {//本地文件
                PopSelectLocalFile popSelectLocalFile = new PopSelectLocalFile(MuilpFunctionActivity.this, onFileSelectedListener);
                popSelectLocalFile.showPop();
            } else if (sourceType == 3) {
                showPromptDialog("尚未开通，请选择“本地文件”");
            }
        }

        @Override
        public void onSelectOtaFileFragmentDestroy() {

        }
    };

    //OTA服务向Activity回调升级信息的接口实现
    private _3GenOtaServiceActivityListener serviceActivityListener = new _3GenOtaServiceActivityListener() {
        @Override
        public void onFoundDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Devices are listed only while the dialog is attached, and unnamed devices are
            // skipped, so the list shows named devices only.
            if (scannerBleFragment.isAdded()) {
                String name = device.getName();
                if (name != null && !name.isEmpty()) {
                    scannerBleFragment.addScannedDevice(device, rssi);
                }
            }
        }

        @Override
        public void onScanFinished() {
            scannerBleFragment.hideProgressBar();
        }

        @Override
        public void onScanOutTime() {
            // While the dialog is visible, each scan timeout restarts scanning after 500 ms, so
            // scanning continues until a device is picked or the dialog closes.
            if (scannerBleFragment.isVisible()) {
                scannerBleFragment.showProgressBar();

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        otaManager.scanDevice();
                    }
                }, 500);
            }
        }

        @Override
        public void onUiStringNotify(final String info, final int infoLevel) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Levels 0, 1 and 2 map to black, green and red; any other level keeps the
                    // previous text color and only replaces the text.
                    if (infoLevel == 0) {
                        tvUpdateState.setTextColor(getResources().getColor(R.color.log_level_black));
                    } else if (infoLevel == 1) {
                        tvUpdateState.setTextColor(getResources().getColor(R.color.log_level_green));
                    } else if (infoLevel == 2) {
                        tvUpdateState.setTextColor(getResources().getColor(R.color.log_level_red));
                    }
                    tvUpdateState.setText(info);
                }
            });
        }

        @Override
        public void onProgressChange(final int currentProgress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pbUpgrade.setProgress(currentProgress);
                    tvUpgradeProcess.setText(currentProgress + "%");
                }
            });
        }

        @Override
        public void onError(final String errorMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The button is enabled again, but updateFailed then closes the activity, so
                    // the error text is shown only briefly.
                    btnStart.setEnabled(true);

                    tvUpdateState.setTextColor(getResources().getColor(R.color.red));
                    tvUpdateState.setText(errorMsg);
                    MuilpFunctionActivity.this.updateFailed();
                }
            });
        }

        @Override
        public void onSuccess(final String successInfo) {
            runOnUiThread(() -> {
                btnStart.setEnabled(true);

                tvUpdateState.setTextColor(getResources().getColor(R.color.colorPrimary));
                tvUpdateState.setText(successInfo);
                MuilpFunctionActivity.this.updateSuccess();
            });
        }
    };


    /**
     * 3.暴露方法区
     */

    /**
     * 显示选择设备的界面
     */
    public void showScannerBleFragmentDialog() {
        // A new dialog is created only when none is showing, which stops double taps from stacking
        // scan dialogs.
        if (scannerBleFragment == null || !scannerBleFragment.isVisible()) {
            FragmentManager fm = getSupportFragmentManager();
            //查找已经配对的蓝牙
            scannerBleFragment = ScannerBleFragment.getInstance(otaManager.getBondedDevices());
            // Device selection and dialog teardown both report back through
            // onDeviceSelectedListener, which stops scanning in either case.
            scannerBleFragment.setListener(onDeviceSelectedListener);
            scannerBleFragment.show(fm, "ble_scan_fragment");
        }
    }

    /**
     * 显示选择升级文件来源的界面
     */
    public void showSelectOtaFileSourceFragmentDialog() {
        if (selectOtaFileSourceFragment == null || !selectOtaFileSourceFragment.isVisible()) {
            FragmentManager fm = getSupportFragmentManager();
            selectOtaFileSourceFragment = SelectOtaFileSourceFragment.getInstance();
            selectOtaFileSourceFragment.setListener(onFileSourceSelectedListener);
            selectOtaFileSourceFragment.show(fm, "select_ota_file_source_fragment");
        }
    }

    /**
     * 调用系统的文件选择器界面
     */
    private void openFileSelector() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, FILE_SELECTOR_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data, a null URI or a null URI path each end the handling with a log message and no
        // file selected.
        if (requestCode == FILE_SELECTOR_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                Log.e(TAG, "onActivityResult()--> data == null");
                return;
            }
            Uri uri = data.getData();
            if (uri == null) {
                Log.e(TAG, "onActivityResult()--> uri == null");
                return;
            }
            if (uri.getPath() == null) {
                Log.e(TAG, "onActivityResult()--> uri.getPath() == null");
                return;
            }
            Log.d(TAG, "uri.getPath() = " + uri.getPath());
            // The URI is turned into a file-system path because _3GenBandOtaFlashFileUtil opens
            // firmware by path; a null result means the file cannot be read that way.
            String localFilePath = FilePathUtil.getPathFromUri(mContext, uri);
            Log.d(TAG, "localFilePath = " + localFilePath);
            if (localFilePath == null) {
                Toast.makeText(this, "当前文件所在路径无法访问，请重新选择！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The check is case-sensitive, so a file named "FW.DAT" is rejected.
            if (!localFilePath.endsWith(".dat")) {
                Log.e(TAG, "用户手动选择的固件不是.dat文件！");
                Toast.makeText(this, "所选文件不合法，请重新选择！", Toast.LENGTH_SHORT).show();
                return;
            }

            // Forwards the path to the same listener the local-file popup uses, so both pick paths
            // store the path and read the header the same way.
            if (onFileSelectedListener!=null){
                onFileSelectedListener.onFileSelected(localFilePath);
            }

            Log.d(TAG, "选择了本地升级文件的路径：" + localFilePath);
            Toast.makeText(this, "文件路径：" + localFilePath, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 文件下载完毕，或者用户选择手机本地文件完毕
     */
    private void afterFilePrepared() {
        // Hidden while a new file is parsed, so the previous file's info is not shown for the new
        // one.
        llOriFlashInfo.setVisibility(View.GONE);

        showLoading("正在获取升级文件信息...", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Parsing reads the file, so it runs off the UI thread; only the label updates are
                // posted back with runOnUiThread.
                _3GenBandOtaFlashFileUtil fileModUtil = new _3GenBandOtaFlashFileUtil(localFilePath);
                Log.d(TAG, fileModUtil.toString());

                // A null result means the header could not be read; the labels then fall back to
                // their placeholder strings.
                final HeadsetInfo headsetInfo = fileModUtil.getCurFlashInfo();
                if (headsetInfo == null) {
                    Log.d(TAG, "headsetInfo == null");
                } else {
                    Log.d(TAG, "所选固件信息：" + headsetInfo.toString());
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();

                        if (headsetInfo != null) {
                            tvOriFlashSvnVersion.setText("版本:" + headsetInfo.getSvnVersion() + "\n" +
                                    "时间：" + headsetInfo.getSvnVersionDate());
                            tvOriFlashName.setText("原名称:\n" + headsetInfo.getName());
                            tvOriFlashAddress.setText("原地址:\n" + headsetInfo.getAddress());
                        } else {
                            tvOriFlashSvnVersion.setText(getString(R.string.版本时间));
                            tvOriFlashName.setText(getString(R.string.原名称));
                            tvOriFlashAddress.setText(getString(R.string.原地址));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 显示进度项
     */
    public void showLoading(String msg, boolean show) {
        // One dialog instance is reused; dismissing it before show is called again keeps it from
        // being shown twice under the "loading" tag.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialogFragment();
        } else {
            loadingDialog.dismiss();
        }
        loadingDialog.setMsg(msg)
                .setOnTouchOutside(show)
                .show(getSupportFragmentManager(), "loading");
    }

    public void setLoadingMsg(String msg) {
        // Does nothing until showLoading has created the dialog at least once.
        if (loadingDialog == null) return;
        loadingDialog.setMsg(msg);
    }

    /**
     * 隐藏进度项
     */
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * 检测运行时权限
     */
    private void initPermissions() {
        onRequestPermission(AppCons.requestPermissionArray, new OnPermissionListener() {
            @Override
            public void onGranted() {
                Log.d(TAG, "onGranted: 权限已授予");
                // Runs only when all requested permissions are granted; storage trouble is
                // reported, but the app keeps running with features limited.
                if (!SystemUtil.isExistSD()) {
                    showTipsDialog("注意", "当前手机外部存储异常，应用部分功能受限！", "", "确定", new OnTipsDialogListener() {
                        @Override
                        public void onDialogShow(AlertDialog dialog) {

                        }

                        @Override
                        public void onPositiveButtonClick(DialogInterface dialog) {

                        }

                        @Override
                        public void onNegativeButtonClick(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    Log.d(TAG, "当前手机外部存储状态正常");
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                //deniedPermissions是被拒绝的权限列表
                Log.e(TAG, "onDenied: 权限被拒");
            }
        });
    }

    /**
     * 重写destroy方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending message 1000 so the handler cannot finish an activity that has already
        // been destroyed.
        mHandler.removeMessages(1000);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1000 is the only message this handler acts on; it closes the activity.
            if (msg.what == 1000) {
                MuilpFunctionActivity.this.finish();
            }
        }
    };
}
