package xfkj.fitpro.bluetooth;

import xfkj.fitpro.utils.Constant;

/**
 * 常用的手环指令入口
 */
public class SDKCmdMannager {

    public static boolean isConnected() {
        return Constant.BleState == 1 && Constant.mService != null;
    }

    /**
     * 同步手机时间到手环
     */
    public static void synchronTime() {
        if (Constant.mService == null) {
            return;
        }
        Constant.mService.commandPoolWrite(SendData.getSetTimesValue(), "同步时间");
    }

    /**
     * 读取表盘信息
     *
     * @return 未连接时返回 false, 指令未发送
     */
    public static boolean getClockDialInfo() {
        if (!isConnected()) {
            return false;
        }
        Constant.mService.commandPoolWrite(SendData.getDialClockInfo(), "读取表盘信息");
        return true;
    }

    /**
     * 设置温度单位
     */
    public static void setTempUnite(byte[] value) {
        if (!isConnected()) {
            return;
        }
        Constant.mService.commandPoolWrite(value, "设置温度单位");
    }
}
