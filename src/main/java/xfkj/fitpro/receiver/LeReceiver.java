package xfkj.fitpro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import xfkj.fitpro.utils.BroadcastHelper;

/**
 * 接收蓝牙层的广播(MyApplication.doSendBroadcast 发出的 map), 转成 Handler 消息:
 * what 取 map 的 "what", map 放在 Bundle 的 "Datas" 中
 */
public class LeReceiver extends BroadcastReceiver {

    // doSendBroadcast 以 map 的 "action" 作为广播 action
    private static final String[] ACTIONS = {"charac_changed", "charac_read", "find", "find_phone",
            BroadcastHelper.ACTION_BLE_CONNECT_STATUS};
    private static final String EXTRA_DATAS = "Datas";

    private final Context mContext;
    private final Handler mHandler;
    private boolean isRegistered = false;

    public LeReceiver(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    public void registerLeReceiver() {
        if (isRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(this, filter);
        }
        isRegistered = true;
    }

    public void unregisterLeReceiver() {
        if (!isRegistered) {
            return;
        }
        mContext.unregisterReceiver(this);
        isRegistered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HashMap<String, Object> map = getDatas(intent);
        Object what = map.get("what");
        if (!(what instanceof Number) || mHandler == null) {
            return;
        }
        Message msg = mHandler.obtainMessage(((Number) what).intValue());
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_DATAS, map);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * map 放在 extra "Datas" 中; 没有时取 intent 的各个 extra
     */
    @SuppressWarnings({"unchecked", "deprecation"})
    private static HashMap<String, Object> getDatas(Intent intent) {
        Serializable datas = intent.getSerializableExtra(EXTRA_DATAS);
        if (datas instanceof Map) {
            return new HashMap<>((Map<String, Object>) datas);
        }
        HashMap<String, Object> map = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                map.put(key, extras.get(key));
            }
        }
        map.put("action", intent.getAction());
        return map;
    }
}
