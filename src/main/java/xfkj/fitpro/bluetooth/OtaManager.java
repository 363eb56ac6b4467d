package xfkj.fitpro.bluetooth;

import android.content.Intent;

import xfkj.fitpro.application.MyApplication;

/**
 * 连接状态变化时发出 OTA 流程使用的 GATT 广播
 */
public class OtaManager {

    public static void broadcastUpdate(String action) {
        if (action == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(MyApplication.getContext().getPackageName());
        MyApplication.getContext().sendBroadcast(intent);
    }
}
