/*
 * Sends a UI firmware image to the connected device through the shared BleFileSendTools instance
 * and shows the progress in a modal dialog. start() sends UI.bin and keeps a copy under
 * FILE_NAME_FAILED; checkAndStart() resends that copy later if the platform type is 1. Transfer
 * callbacks from the listener become Messages on a main-looper Handler, which draws the dialog and
 * deletes files. Success deletes both files. Failure deletes only UI.bin, so the copy remains for
 * the next checkAndStart().
 */
package xfkj.fitpro.utils;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import xfkj.fitpro.R;
import xfkj.fitpro.bluetooth.CommandPool;

/**
 * Only one instance should exist, through getTool(), because each constructor call adds another
 * listener to the shared sender.
 */
public class TelinkUITool {
    final private String TAG = TelinkUITool.class.getSimpleName();
    private static TelinkUITool tool;
    public static final String UI_PATH = PathUtils.getOTADir() + File.separator + "UI.bin";
    public static final String FILE_NAME_FAILED = "TelinkFailedName";
    /**
     * This is the backup copy's path, in the same folder as UI.bin. checkAndStart() resends the
     * file at this path.
     */
    public static final String UI_PATH2 = FileUtils.getFileByPath(UI_PATH).getParent() + File.separator + FILE_NAME_FAILED;
    private Context mContext;

    private final BleFileSendTools mInstance;

    public TelinkUITool() {
        mInstance = BleFileSendTools.getInstance();
        // The listener is registered once, here. Every later start or retry reports back through
        // it.
        mInstance.addStatusChangeListener(mUpdateStatusChangeListener);
    }

    public static synchronized TelinkUITool getTool() {
        if (tool == null) {
            tool = new TelinkUITool();
        }
        return tool;
    }

    /**
     * Dialog work runs on the main looper whatever thread sends the message. MSG_START and
     * MSG_UPGRADDING both redraw the progress, using arg1.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPGRADDING:
                case MSG_START:
                    showProgressDialog(msg.arg1);
                    break;
                case MSG_SUCCESS:
                    hideDialog();
                    FileUtils.delete(UI_PATH);
                    FileUtils.delete(UI_PATH2);
                    break;
                case MSG_FAILED:
                    FileUtils.delete(UI_PATH);
                    hideDialog();
                    break;
            }
        }
    };
    /**
     * The four message codes are 16 to 19. They only need to differ from one another.
     */
    final int MSG_START = 0x10;
    final int MSG_SUCCESS = MSG_START + 1;
    final int MSG_FAILED = MSG_START + 2;
    final int MSG_UPGRADDING = MSG_START + 3;

    public void checkAndStart(Context context) {
        if (isNeedUpdateUI()) {
            mContext = context;
            // The path sent is the backup copy, not UI.bin. UI.bin may already have been deleted
            // by an earlier failure.
            mInstance.startFile(UI_PATH2);
        }
    }

    public void start(Context context) {
        String path = UI_PATH;
        if (FileUtils.isFileExists(path)) {
            mContext = context;
            String backup = UI_PATH2;
            // An old backup is deleted first so that the copy made after starting the send
            // reflects the file being sent now.
            FileUtils.delete(backup);
            mInstance.startFile(path);
            FileUtils.copy(path, backup);
        }
    }

    private AlertDialog mUpgradeDialog;
    private Context mDialogContext;
    ProgressBar mDialogProgressbar;
    private TextView mTitleTextView;

    public void showProgressDialog(int progress) {
        // A new dialog is built on the first call or when the context has changed. Its cached
        // views are cleared so they are inflated again for it.
        if (mUpgradeDialog == null || mDialogContext != mContext) {
            mDialogContext = mContext;
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setCancelable(false);
            mUpgradeDialog = builder.create();
            mDialogProgressbar = null;
            mTitleTextView = null;
        }
        if (!mUpgradeDialog.isShowing())//判断是否已经show过了
            mUpgradeDialog.show();
        // The content view is added only once per dialog. Adding it again on each progress update
        // would stack duplicate layouts.
        if (mDialogProgressbar == null || mTitleTextView == null) {
            LayoutInflater dialogInflater = LayoutInflater.from(mContext);
            View dialog = dialogInflater.inflate(R.layout.layout_dialog_progress, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mUpgradeDialog.addContentView(dialog, layoutParams);
            mDialogProgressbar = mUpgradeDialog.findViewById(R.id.progressBar);
            mTitleTextView = mUpgradeDialog.findViewById(R.id.tv_title);
        }
        // Progress arrives in tenths of a percent. For example, 537 becomes 53.7 and the title
        // shows "(53.7%)", while the bar gets the raw 537.
        float v = NumberUtils.keepPrecision(progress / 10f, 1);
        mTitleTextView.setText(UIHelper.getString(R.string.upgradding) + "(" + (v) + "%)");
        mDialogProgressbar.setProgress(progress);
    }

    private void hideDialog() {
        if (mUpgradeDialog != null) {
            mUpgradeDialog.dismiss();
        }
    }

    public boolean isNeedUpdateUI() {
        return MySPUtils.getPlarmType() == 1 && FileUtils.isFileExists(UI_PATH2);
    }

    UpdateStatusChangeListener mUpdateStatusChangeListener = new UpdateStatusChangeListener();

    class UpdateStatusChangeListener implements BleFileSendTools.UpdateStatusChangeListener {
        @Override
        public void onStartUpgrade() {
            // The send spacing drops to 10 and writes stop waiting for a response while the
            // transfer runs. The success and failure callbacks set the spacing back to 100.
            CommandPool.setSendSpaceDuraion(10);
            Constant.mService.getWriteChar().setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            Message message = new Message();
            message.what = MSG_START;
            message.arg1 = 0;
            mHandler.sendMessage(message);
        }

        @Override
        public void onStatusChange(int progress) {
            Message message = new Message();
            message.what = MSG_UPGRADDING;
            message.arg1 = progress;
            mHandler.sendMessage(message);
        }

        @Override
        public void onUpgradeSuccess() {
            CommandPool.setSendSpaceDuraion(100);
            Message message = new Message();
            message.what = MSG_SUCCESS;
            mHandler.sendMessage(message);
            ToastUtils.showShort(R.string.upgrade_success);
        }

        @Override
        public void onUpgradeFailed(int type) {
            CommandPool.setSendSpaceDuraion(100);
            Message message = new Message();
            message.what = MSG_FAILED;
            mHandler.sendMessage(message);

            // Codes 1006, 1008, 1009 and 1010 each get their own message. Any other code is shown
            // inside the generic failure text.
            if (1006 == type) {
                ToastUtils.showShort(R.string.unconnected);
            } else if (1008 == type) {
                ToastUtils.showShort(R.string.battery_low_not_dial_clock);
            } else if (1009 == type) {
                ToastUtils.showShort(R.string.charge_battery_not_dial_clock);
            } else if (1010 == type) {
                ToastUtils.showShort(R.string.error_out_of_memory);
            } else {
                ToastUtils.showShort(UIHelper.getString(R.string.upgrade_failed, type));
            }
        }
    }
}
