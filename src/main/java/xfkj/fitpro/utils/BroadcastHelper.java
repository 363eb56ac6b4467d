package xfkj.fitpro.utils;

import java.util.HashMap;
import java.util.Map;

import xfkj.fitpro.application.MyApplication;

/**
 * 蓝牙连接状态广播(LeReceiver 转成消息 2)
 */
public class BroadcastHelper {

    public static final String ACTION_BLE_CONNECT_STATUS = "ble_connect_status";

    /**
     * @param state "0" 断开, "1" 已连接, "3" 连接中, 或 Constant.BleState 的值
     */
    public static void sendBleConnectStatusBroadcast(String state) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", ACTION_BLE_CONNECT_STATUS);
        map.put("what", 2);
        map.put("state", state);
        MyApplication.doSendBroadcast(map);
    }
}
