package xfkj.fitpro.activity;

import android.app.Activity;
import android.os.Message;

import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Map;

import xfkj.fitpro.R;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.bluetooth.SDKCmdMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.receiver.LeReceiver;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.LoadingDailog;
import xfkj.fitpro.utils.SaveKeyValues;

/**
 * A watch settings screen: each change is stored, sent with its SendData frame and waits for the
 * watch's ack (LeReceiver message). A refused setting has been rolled back by the parser
 * (SendData.returnBeforeValue), so the screen shows the stored values again.
 */
public abstract class WatchSettingActivity<VB extends ViewBinding> extends NewBaseActivity<VB> {

    private LeReceiver leReceiver;
    private int ackWhat = -1;

    /**
     * Shows the stored settings.
     */
    protected abstract void showValues();

    @Override
    protected void onResume() {
        super.onResume();
        if (leReceiver == null) {
            leReceiver = new LeReceiver(mContext, mHandler);
        }
        leReceiver.registerLeReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (leReceiver != null) {
            leReceiver.unregisterLeReceiver();
        }
    }

    /**
     * Stores value under key (type 0 int, 1 string) keeping the old value for a rollback, then
     * sends the frame that builder makes from the stored settings. Not connected: nothing changes.
     */
    protected boolean sendSetting(String key, int type, String value, FrameBuilder builder, int what, String description) {
        if (!SDKCmdMannager.isConnected()) {
            ToastUtils.showShort(R.string.unconnected);
            showValues();
            return false;
        }
        String old = type == 0 ? String.valueOf(SaveKeyValues.getIntValues(key, 0)) : SaveKeyValues.getStringValues(key, "");
        SendData.setSendBeforeValue(key, type, old);
        if (type == 0) {
            SaveKeyValues.putIntValues(key, Integer.parseInt(value));
        } else {
            SaveKeyValues.putStringValues(key, value);
        }
        return sendFrame(builder, what, description);
    }

    /**
     * Sends a frame and shows the waiting dialog until the ack with message what arrives.
     */
    protected boolean sendFrame(FrameBuilder builder, int what, String description) {
        if (!SDKCmdMannager.isConnected()) {
            ToastUtils.showShort(R.string.unconnected);
            return false;
        }
        try {
            Constant.mService.commandPoolWrite(builder.build(), description);
        } catch (Exception e) {
            SendData.returnBeforeValue();
            showValues();
            return false;
        }
        ackWhat = what;
        Constant.dialog = new LoadingDailog.Builder(this).setMessage(getString(R.string.setting)).setCancelable(false).create(true, 8000);
        return true;
    }

    @Override
    protected void handleMsg(Message msg) {
        if (msg.what != ackWhat) {
            return;
        }
        ackWhat = -1;
        if (Constant.dialog != null) {
            Constant.dialog.dismiss();
        }
        Map<?, ?> datas = (Map<?, ?>) msg.getData().getSerializable("Datas");
        if (datas != null && "0".equals(datas.get("is_ok"))) {
            ToastUtils.showShort(R.string.set_err);
            showValues();
        } else {
            ToastUtils.showShort(R.string.set);
            setResult(Activity.RESULT_OK);
            onSettingAcked();
        }
    }

    /**
     * Called when the watch has taken the setting.
     */
    protected void onSettingAcked() {
    }

    public interface FrameBuilder {
        byte[] build() throws Exception;
    }
}
