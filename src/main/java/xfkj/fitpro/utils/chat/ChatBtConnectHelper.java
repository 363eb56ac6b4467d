package xfkj.fitpro.utils.chat;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

import xfkj.fitpro.bluetooth.SPPMannager;
import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.RegisterReceiverHelper;

/**
 * Readies the watch's classic Bluetooth chat link while the friends screen is open: the watch is
 * told who the user is and is given the friend list, now and again whenever its classic link
 * connects.
 */
public class ChatBtConnectHelper {
    private static final String TAG = "ChatBtConnectHelper";
    private static ChatBtConnectHelper instance;
    private boolean isSetup;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && device.getAddress().equalsIgnoreCase(MySPUtils.getClassicMac())) {
                syncToWatch();
            }
        }
    };

    public static synchronized ChatBtConnectHelper getInstance() {
        if (instance == null) {
            instance = new ChatBtConnectHelper();
        }
        return instance;
    }

    public void setSetup() {
        if (!isSetup) {
            isSetup = true;
            RegisterReceiverHelper.registerReceiver(Utils.getApp(), mReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        }
        syncToWatch();
    }

    public void release() {
        if (isSetup) {
            isSetup = false;
            Utils.getApp().unregisterReceiver(mReceiver);
        }
    }

    private void syncToWatch() {
        if (!DBHelper.isLogin()) {
            Log.e(TAG, "not login, nothing to sync to the watch");
            return;
        }
        // The first write opens the classic link; the friend list goes out once it is up.
        SPPMannager.getInstance().write(SendData.getVoiceChatSyncUserInfo());
        ChatHttpUtils.requestWatchUser();
    }
}
