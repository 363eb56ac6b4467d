/*
 * Test screen that lets the user pick any file with the system chooser and sends it to the
 * connected watch through BleFileSendTools, with a progress dialog. Transfer callbacks post
 * Messages to mHandler, and handleMsg opens, updates or closes the dialog. When a transfer starts,
 * command spacing is set to 10 and the write characteristic is switched to no-response writes.
 * Success or failure sets spacing back to 100. The status listener is registered in initListener
 * and removed in onDestroy.
 */
package xfkj.fitpro.activity.test;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;

import java.io.File;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.CommandPool;
import xfkj.fitpro.utils.BleFileSendTools;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.NumberUtils;

public class FileSendFilesActivity extends NewBaseActivity {


    /**
     * These are message codes for mHandler. For MSG_START and MSG_UPGRADDING, arg1 carries the
     * progress value.
     */
    final int MSG_START = 0x10;
    final int MSG_SUCCESS = 0x11;
    final int MSG_FAILED = 0x12;
    final int MSG_UPGRADDING = 0x13;
    ProgressBar mDialogProgressbar;
    private TextView mTitleTextView;
    private AlertDialog mUpgradeDialog;

    EditText mEdtFilePath;
    private File watchThemeBin;

    @Override
    protected void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Start and progress messages share one path; start sends arg1 0, so the dialog opens at
        // 0%.
        switch (msg.what){
            case MSG_START:
            case MSG_UPGRADDING:
                showProgressDialog(msg.arg1);
                break;
            case MSG_SUCCESS:
            case MSG_FAILED:
                hideDialog();
                break;
            default:break;
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_file_send_files;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Granting storage access does nothing further, and denial only shows a toast; the chooser
        // can still be opened either way.
        PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort("权限被拒绝，请进设置打开权限。");
            }
        }).request();
    }

    @Override
    public void initListener() {
        BleFileSendTools.getInstance().addStatusChangeListener(mUpdateStatusChangeListener);
    }

    public void startSendFile(View view) {

        // The file is null until one is picked, and again after a pick that could not be turned
        // into a File.
        if(watchThemeBin == null) {
            ToastUtils.showShort("请选择文件!");
            return;
        }
        BleFileSendTools.getInstance().startFile(watchThemeBin.getAbsolutePath());
    }

    UpdateStatusChangeListener mUpdateStatusChangeListener = new UpdateStatusChangeListener();
    class UpdateStatusChangeListener implements BleFileSendTools.UpdateStatusChangeListener{

        @Override
        public void onStartUpgrade() {
            Log.e(TAG,"onStartUpgrade");
            // Spacing is lowered for the transfer, and both end callbacks set it back to 100.
            CommandPool.setSendSpaceDuraion(10);
            // 改为write no response 写模式，不需要回复
            Constant.mService.getWriteChar().setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

            // Dialog work goes through mHandler instead of being done here, so views are touched
            // only from the thread handleMsg runs on.
            Message message = new Message();
            message.what = MSG_START;
            message.arg1 = 0;
            mHandler.sendMessage(message);
        }

        @Override
        public void onStatusChange(int status) {
            Log.e(TAG,"onStatusChange:"+status);
            Message message = new Message();
            message.what = MSG_UPGRADDING;
            // The status is passed straight through as progress in tenths of a percent; see
            // showProgressDialog.
            message.arg1 = status;
            mHandler.sendMessage(message);
        }

        @Override
        public void onUpgradeSuccess() {
            Log.e(TAG,"upgradeSuccess");
            LogUtils.file(TAG,"升级成功");
            CommandPool.setSendSpaceDuraion(100);
            Message message = new Message();
            message.what = MSG_SUCCESS;
            mHandler.sendMessage(message);

            ToastUtils.showShort(R.string.upgrade_success);
        }

        @Override
        public void onUpgradeFailed(int code) {
            LogUtils.file(TAG,"升级失败:"+code);
            CommandPool.setSendSpaceDuraion(100);
            Message message = new Message();
            message.what = MSG_FAILED;
            mHandler.sendMessage(message);
            // Codes 1006, 1008 and 1009 get their own messages. Any other code is shown inside the
            // upgrade_failed text.
            if(1006 == code) {
                ToastUtils.showShort(R.string.unconnected);
            } else if(1008 == code) {
                ToastUtils.showShort(R.string.battery_low_not_dial_clock);
            } else if(1009 == code) {
                ToastUtils.showShort(R.string.charge_battery_not_dial_clock);
            } else {
                ToastUtils.showShort(getString(R.string.upgrade_failed,code));
            }
        }
    }

    /**
     * Request code for the chooser, matched again in onActivityResult.
     */
    private final int WATCH_THEME_CODE = 0x6e;
    public void onChoiceFile(View view) {
        showFileChooser(WATCH_THEME_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick normally returns null data, which the next check skips, keeping the
        // previous selection.
        if(requestCode == WATCH_THEME_CODE) {
            if (data != null) {
                Uri pickResultUri = data.getData();
                // If no File results, the previous choice is overwritten with null, so
                // startSendFile refuses to send until a new file is picked.
                File file = UriUtils.uri2File(pickResultUri);
                watchThemeBin = file;
                if(watchThemeBin != null) {
                    mEdtFilePath.setText(watchThemeBin.getAbsolutePath());
                } else {
                    ToastUtils.showLong("文件不存在");
                }
            }
        }
    }
    // 打开系统文件选择器
    private void showFileChooser(int code) {
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(target, code);
    }


    public void showProgressDialog(int progress) {
        // The dialog is built once and reused for every progress update and every later transfer.
        if (mUpgradeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            mUpgradeDialog = builder.create();
        }
        if (!mUpgradeDialog.isShowing()) {
            mUpgradeDialog.show();
        }
        // The progress layout is added only on the first call. Later calls only update the cached
        // views, so the content is never added twice.
        if (mDialogProgressbar == null || mTitleTextView == null) {
            mUpgradeDialog.addContentView(LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_progress, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mDialogProgressbar = (ProgressBar) mUpgradeDialog.findViewById(R.id.progressBar);
            mTitleTextView = (TextView) mUpgradeDialog.findViewById(R.id.tv_title);
        }

        // Progress is in tenths of a percent: 455 becomes 45.5 and shows as "(45.5%)", while the
        // bar receives the raw 455.
        float value = NumberUtils.keepPrecision(progress/10f,1);
        mTitleTextView.setText(getString(R.string.upgradding)+"("+value+"%)");
        mDialogProgressbar.setProgress(progress);
    }

    private void hideDialog() {
        // The null check covers a success or failure message that arrives before any progress
        // dialog was created.
        if (mUpgradeDialog != null) {
            mUpgradeDialog.dismiss();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mEdtFilePath = (EditText) findViewById(R.id.edt_file_path);
    }

    @Override
    protected void onDestroy() {
        // Added in initListener; only the last listener added hears a transfer.
        BleFileSendTools.getInstance().removeListener(mUpdateStatusChangeListener);
        super.onDestroy();
    }

}
