/*
 * Debug screen for a connected watch that sends test commands through the shared service in
 * Constant.mService. The hour, minute and second buttons each start one countdown timer. Every
 * tick advances a shared counter and sends a time command built from all three counters. Another
 * button cycles a weather type, and two methods send SendData.getSportECGRecive with true or
 * false. A picked dial file is pushed through the WatchThemeTools singleton, whose status
 * callbacks are posted to mHandler so handleMsg can drive a progress dialog. An optional auto mode
 * polls every five seconds and re-sends the file whenever no upgrade is running.
 */
package xfkj.fitpro.activity.debug;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.Arrays;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.CommandPool;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.model.sever.reponse.WatchThemeDetailsResponse;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.CountDownTimerUtils;
import xfkj.fitpro.utils.NumberUtils;
import xfkj.fitpro.utils.WatchThemeTools;

public class WatchTimeCheckActivity extends NewBaseActivity {
    Button mBtnH;
    Button mBtnM;
    Button mBtnS;
    /**
     * Built with mHandler in initData, so its messages reach handleMsg (case 2 below);
     * unregistered in onDestroy.
     */
    private LeReceiver leReceiver;
    /**
     * One timer per counter; only one runs at a time because each start button calls cancel()
     * first.
     */
    private CountDownTimerUtils mTimerH;
    private CountDownTimerUtils mTimerM;
    private CountDownTimerUtils mTimerS;
    EditText mEdtFilePath;
    Button mBtnChoiceFile;
    Button mBtnStartUpgrade;
    Button mBtnStartAutoUpgrade;
    ProgressBar mDialogProgressbar;
    private TextView mTitleTextView;
    /**
     * Send interval handed to CommandPool when an upgrade starts; parsed by getSpaceTime.
     */
    EditText mEdtSendSpace;
    /**
     * 显示进度条的dialog
     */
    private AlertDialog mUpgradeDialog;

    /**
     * 是否自动升级
     */
    private boolean isAutoUpgrade = false;
    /**
     * Kept apart from message 2 and the 0x10 to 0x13 status codes so handleMsg can tell the
     * auto-upgrade poll from other messages.
     */
    private final int MSG_AUTO_UPGRADE = 0x000000ff;//自动升级

    /**
     * Second, minute and hour packed by getProtcol; shared by all three timers and reset to 0 by
     * cancel() and by each timer's finish callback.
     */
    int s;
    int m;
    int h;

    @Override
    public int getLayoutId() {
        return R.layout.activity_watch_time_check;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        leReceiver = new LeReceiver(mContext, mHandler);
        leReceiver.registerLeReceiver();
        mTimerH = CountDownTimerUtils.getCountDownTimer();
        mTimerM = CountDownTimerUtils.getCountDownTimer();
        mTimerS = CountDownTimerUtils.getCountDownTimer();
        mTimerH.setCountDownInterval(2000);
        // 26000 / 2000 gives 13 two-second steps for the hour test.
        mTimerH.setMillisInFuture(26000);
        mTimerH.setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long millisUntilFinished) {

                // The counter moves before the connection check, so ticks while disconnected still
                // advance it; with pre-increment the first tick after a reset sends 1, not 0.
                h = h > 23 ? 0 : ++h;
                Log.e(TAG, "h:" + h);
                if (!SDKCmdMannager.isConnected()) {
                    ToastUtils.showShort(R.string.unconnected);
                    return;
                }
                Constant.mService.commandPoolWrite(getProtcol(), "测试小时时间");
            }
        });
        mTimerH.setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                h = 0;
                ToastUtils.showShort("发送数据完成");

            }
        });

        mTimerM.setCountDownInterval(2000);
        // 122000 / 2000 gives 61 two-second steps for the minute test.
        mTimerM.setMillisInFuture(122000);
        mTimerM.setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long millisUntilFinished) {

                m = m > 60 ? 0 : ++m;
                Log.e(TAG, "m:" + m);
                if (!SDKCmdMannager.isConnected()) {
                    ToastUtils.showShort(R.string.unconnected);
                    return;
                }
                // The command always carries all three counters, so only the minute field changes
                // during this run.
                Constant.mService.commandPoolWrite(getProtcol(), "测试小时时间");

            }
        });
        mTimerM.setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {

                m = 0;
                ToastUtils.showShort("发送数据完成");

            }
        });


        mTimerS.setCountDownInterval(1000);
        // 61 one-second steps for the second test.
        mTimerS.setMillisInFuture(61 * 1000);
        /**
         * 每隔一秒跳动触发
         */
        mTimerS.setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long millisUntilFinished) {
                s = s > 60 ? 0 : ++s;

                Log.e(TAG, "s:" + s);
                //业务场景：每隔一秒调用接口给手环同步一次时间
                if (!SDKCmdMannager.isConnected()) {
                    ToastUtils.showShort(R.string.unconnected);
                    return;
                }
                Constant.mService.commandPoolWrite(getProtcol(), "测试小时时间");
            }
        });
        /**
         * 倒计时结束触发
         */
        mTimerS.setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                s = 0;
                ToastUtils.showShort("发送数据完成");

            }
        });

    }

    @Override
    public void initListener() {
        // Registered with the singleton here and removed in onDestroy, so callbacks stop once the
        // screen is gone; the buttons used below must already be bound by initViews.
        WatchThemeTools.getInstance().addStatusChangeListener(mUpdateStatusChangeListener);

        mBtnH.setOnClickListener(view -> onMBtnHClicked());
        mBtnM.setOnClickListener(view -> onMBtnMClicked());
        mBtnS.setOnClickListener(view -> onMBtnSClicked());
        findViewById(R.id.btn_weather).setOnClickListener(view -> onMBtnWeatherClicked());

    }

    public void onMBtnHClicked() {
        // Stops any running timer and zeros all counters, so each test starts from 0:0:0.
        cancel();

        mTimerH.start();
    }

    public void onMBtnMClicked() {
        cancel();
        mTimerM.start();
    }

    public void onMBtnSClicked() {
        cancel();
        mTimerS.start();
    }

    int weatherType = 0;

    /**
     * Each click sends four bytes whose third byte is the weather type; clicks send 0, 1, ..., 19,
     * then the check sees 20 > 19 and starts again at 0.
     */
    public void onMBtnWeatherClicked() {
        if (!SDKCmdMannager.isConnected()) {
            ToastUtils.showShort(R.string.unconnected);
            return;
        }


        if (weatherType > 19)
            weatherType = 0;
        byte weatherValue[] = new byte[]{ (byte) 0xE7, (byte) 0x1E, (byte) weatherType++, (byte) 0x00};
        ToastUtils.showShort(Arrays.toString(weatherValue));
        Log.e(TAG, "weather value:" + Arrays.toString(weatherValue));
        // Goes through commandPoolWriteClockDial, not the commandPoolWrite used by the time
        // commands.
        Constant.mService.commandPoolWriteClockDial(SendData.getWeatherInfoValue(weatherValue), "模拟天气");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Timers and queued handler work are stopped here so no tick or file write runs after the
        // screen is destroyed.
        cancel();
        WatchThemeTools.getInstance().removeListener(mUpdateStatusChangeListener);
        if (leReceiver != null)
            leReceiver.unregisterLeReceiver();
    }

    /**
     * Shared reset used before each timer start and on destroy.
     */
    private void cancel() {
        s = m = h = 0;
        mTimerH.cancel();
        mTimerM.cancel();
        mTimerS.cancel();
        // Also drops the auto-upgrade poll and any queued file write, while isAutoUpgrade keeps
        // its value.
        mHandler.removeMessages(MSG_AUTO_UPGRADE);
        mHandler.removeCallbacks(mThread);
    }

    /**
     * Packs the current counters into a 32-bit value, splits it into four bytes and wraps it with
     * SendData.getProtocol.
     */
    private byte[] getProtcol() {
        byte[] value;


        int SHIFT_HOURS = 12;
        int SHIFT_MIN = 6;
        int FIXED_INT_TIME = 0x51e80000;
        // Seconds fill bits 0 to 5, minutes start at bit 6 and hours at bit 12, ORed onto the
        // fixed high bits; for h=1, m=2, s=3 this is 0x51e80000 | 0x1000 | 0x80 | 0x3 =
        // 0x51e81083.
        int setIntForTime = FIXED_INT_TIME | h << SHIFT_HOURS | m << SHIFT_MIN | s;
        // Most significant byte first; each cast keeps the low 8 bits, so 0x51e81083 becomes 0x51,
        // 0xE8, 0x10, 0x83.
        value = new byte[]{(byte) (setIntForTime >> 24), (byte) (setIntForTime >> 16), (byte) (setIntForTime >> 8), (byte) setIntForTime};
        ToastUtils.showShort("时:" + h + ";分:" + m + ";秒:" + s);
        return SendData.getProtocol((byte) 0x12, (byte) 0x01, value);
    }


    /**
     * 选择升级文件
     *
     * @param view
     */
    public void onChoiceFile(View view) {

        // Blocked while auto mode runs, because every queued write reads the path field again.
        if (isAutoUpgrade) {
            ToastUtils.showLong("正在自动升级，请关闭后重试");
            return;
        }
        showFileChooser(WATCH_THEME_CODE);

    }


    private final int WATCH_THEME_CODE = 0x0000006e;

    /**
     * Accepts any openable file type; when no app can handle the chooser, a toast is shown instead
     * of crashing.
     */
    private void showFileChooser(int code) {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "请选择一个要上传的文件"), code);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not resultCode; the resolved
        // absolute path goes into the path field that writeData reads.
        if (requestCode == WATCH_THEME_CODE && data != null) {
            final Uri uri = data.getData();
            // 通过Uri可以得到该文件的绝对路径
            File file = UriUtils.uri2File(uri);
            if (file != null) {
                mEdtFilePath.setText(file.getAbsolutePath());
            } else {
                ToastUtils.showLong("文件不存在");
            }


        }
    }


    /**
     * What values the watch-theme callbacks post to mHandler; MSG_START and MSG_UPGRADDING carry
     * progress in arg1.
     */
    final int MSG_START = 0x00000010;
    final int MSG_SUCCESS = 0x00000011;
    final int MSG_FAILED = 0x00000012;
    final int MSG_UPGRADDING = 0x00000013;

    UpdateStatusChangeListener mUpdateStatusChangeListener = new UpdateStatusChangeListener();

    /**
     * Turns WatchThemeTools callbacks into handler messages so dialog updates happen in handleMsg.
     */
    class UpdateStatusChangeListener implements WatchThemeTools.UpdateStatusChangeListener {
        @Override
        public void onStartUpgrade() {
            Log.e(TAG, "onStartUpgrade");
            // Upgrade packets use the user's interval and unacknowledged writes; success or
            // failure puts the interval back to 100 but leaves the write type unchanged.
            CommandPool.setSendSpaceDuraion(getSpaceTime());
            Constant.mService.getWriteChar().setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            Message message = new Message();
            //Update Status
            message.what = MSG_START;
            // Progress starts at 0, which opens the dialog at 0.0%.
            message.arg1 = 0;
            mHandler.sendMessage(message);

        }


        @Override
        public void onStatusChange(int status) {
            Log.e(TAG, "onStatusChange:" + status);
            Message message = new Message();
            //Update Status
            message.what = MSG_UPGRADDING;
            message.arg1 = status;
            mHandler.sendMessage(message);
        }

        @Override
        public void onUpgradeSuccess() {
            Log.e(TAG, "upgradeSuccess");
            LogUtils.file(TAG, "升级成功");

            CommandPool.setSendSpaceDuraion(100);
            Message message = new Message();
            //Update Status
            message.what = MSG_SUCCESS;
            mHandler.sendMessage(message);
            ToastUtils.showShort(R.string.upgrade_success);


        }

        @Override
        public void onUpgradeFailed(int errorState) {
            LogUtils.file(TAG, "升级失败:" + errorState);

            CommandPool.setSendSpaceDuraion(100);
            Message message = new Message();
            //Update Status
            message.what = MSG_FAILED;
            mHandler.sendMessage(message);

            // Codes 1006, 1008 and 1009 get their own messages; any other code is formatted into
            // the generic failure text.
            if (1006 == errorState)
                ToastUtils.showShort(R.string.unconnected);
            else if (1008 == errorState)
                ToastUtils.showShort(R.string.battery_low_not_dial_clock);
            else if (1009 == errorState)
                ToastUtils.showShort(R.string.charge_battery_not_dial_clock);
            else
                ToastUtils.showShort(getString(R.string.upgrade_failed, errorState));


        }
    }

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            // On message 2 with Constant.BleState == 1 and auto mode on, the poll restarts after
            // 10 s, which resumes auto mode after a reconnect.
            case 2:
                if (Constant.BleState == 1) {
                    //设备连接成功
                    if (isAutoUpgrade)
                        mHandler.sendEmptyMessageDelayed(MSG_AUTO_UPGRADE, 10000);
                }


                break;
            // Each poll may queue a file write and schedules the next poll 5 s later; once
            // BleState is not 1 the poll stops until case 2 restarts it.
            case MSG_AUTO_UPGRADE:
                startSendData();
                if (Constant.BleState == 1) {
                    //发送升级数据

                    mHandler.sendEmptyMessageDelayed(MSG_AUTO_UPGRADE, 5000);
                } else {
                    mHandler.removeMessages(MSG_AUTO_UPGRADE);
                }

                break;

            case MSG_START:
            case MSG_UPGRADDING:
                //显示进度
                showProgressDialog(msg.arg1);
                break;
            case MSG_SUCCESS:
            case MSG_FAILED:
                hideDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Creates the non-cancelable dialog once and inflates its progress layout on first use, then
     * reuses both views on later calls.
     */
    public void showProgressDialog(int currentOffset) {
        if (mUpgradeDialog == null) {
            AlertDialog.Builder bulider = new AlertDialog.Builder(mContext);
            bulider.setCancelable(false);
            mUpgradeDialog = bulider.create();
        }
        if (!mUpgradeDialog.isShowing()) {
            mUpgradeDialog.show();
        }
        if (mDialogProgressbar == null || mTitleTextView == null) {
            View progressView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_progress, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mUpgradeDialog.addContentView(progressView, layoutParams);
            mDialogProgressbar = (ProgressBar) mUpgradeDialog.findViewById(R.id.progressBar);
            mTitleTextView = (TextView) mUpgradeDialog.findViewById(R.id.tv_title);
        }
        float progress = 0f;

        // The value is treated as tenths of a percent: 456 shows as 45.6% while the bar gets the
        // raw 456.
        progress = NumberUtils.keepPrecision(currentOffset / 10f, 1);

        mTitleTextView.setText(getString(R.string.upgradding) + "(" + progress + "%)");
        mDialogProgressbar.setProgress(currentOffset);

    }

    private void hideDialog() {

        if (mUpgradeDialog != null)
            mUpgradeDialog.dismiss();
    }

    /**
     * 开始升级
     *
     * @param view
     */
    public void startUpgrade(View view) {
        writeData();
    }

    /**
     * Each call builds a fresh request holding only the file path from the text field;
     * startUpgrade does not check for an empty path.
     */
    private void writeData() {

        WatchThemeDetailsResponse watchThemeDetailsResponse = new WatchThemeDetailsResponse();
        watchThemeDetailsResponse.setPicBinpath(mEdtFilePath.getText().toString());
        WatchThemeTools.getInstance().startFile(watchThemeDetailsResponse);
    }


    /**
     * 自动升级开关
     *
     * @param view
     */
    public void startAutoUpgrade(View view) {


        // Auto mode needs a path because every retry re-reads this field.
        if (StringUtils.isEmpty(mEdtFilePath.getText())) {
            ToastUtils.showLong("请选择升级文件");
            return;
        }

        // Toggle: turning on writes the file at once and starts the poll immediately; turning off
        // clears the poll and any queued write but makes no call that stops a transfer already
        // running.
        if (!isAutoUpgrade) {
            isAutoUpgrade = true;
            mBtnStartAutoUpgrade.setText("正在自动升级");
            //开始升级文件
            writeData();
            mHandler.sendEmptyMessage(MSG_AUTO_UPGRADE);
        } else {
            isAutoUpgrade = false;
            mBtnStartAutoUpgrade.setText("自动升级");
            mHandler.removeMessages(MSG_AUTO_UPGRADE);
            mHandler.removeCallbacks(mThread);
        }
    }

    /**
     * Empty or non-numeric input falls back to 3; any integer that parses, negatives included, is
     * returned as is.
     */
    private int getSpaceTime() {
        int time;
        try {
            time = Integer.valueOf(mEdtSendSpace.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
            time = 3;
        }
        return time;
    }

    /**
     * Queues one write 5 s later only when WatchThemeTools reports no upgrade in progress, so a
     * running transfer is never restarted.
     */
    private void startSendData() {
        // 未在升级时，延时5秒后重新写入升级文件
        if (!WatchThemeTools.getInstance().isUpgrade()) {

            mHandler.postDelayed(mThread, 5000);
        }

    }

    UpgradeThread mThread = new UpgradeThread();

    /**
     * A Runnable posted on mHandler, not a separate thread; a single shared instance lets
     * removeCallbacks(mThread) drop every queued copy.
     */
    private class UpgradeThread implements Runnable {

        @Override
        public void run() {


            writeData();
        }
    }

    /**
     * Unlike the timer ticks and the weather button, these two send without checking the
     * connection.
     */
    public void startCRC(View view) {
        Constant.mService.commandPoolWrite(SendData.getSportECGRecive(true), "启动心电");
    }

    public void finishtCRC(View view) {
        Constant.mService.commandPoolWrite(SendData.getSportECGRecive(false), "关闭心电");
    }


    /**
     * Binds the views that initListener and the upgrade methods use; it must run before them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        mBtnH = (Button) findViewById(R.id.btn_h);
        mBtnM = (Button) findViewById(R.id.btn_m);
        mBtnS = (Button) findViewById(R.id.btn_s);
        mEdtFilePath = (EditText) findViewById(R.id.edt_file_path);
        mBtnChoiceFile = (Button) findViewById(R.id.btn_choise_file);
        mBtnStartUpgrade = (Button) findViewById(R.id.btn_start_upgrade);
        mBtnStartAutoUpgrade = (Button) findViewById(R.id.btn_start_auto_upgrade);
        mEdtSendSpace = (EditText) findViewById(R.id.edt_send_space);
    }
}
