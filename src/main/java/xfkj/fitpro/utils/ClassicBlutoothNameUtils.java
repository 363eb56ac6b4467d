package xfkj.fitpro.utils;

import com.blankj.utilcode.util.StringUtils;

/**
 * 经典蓝牙(通话)名称: 手环发来的名称; 没有时按手环发来的名称编码, 编码为 0 表示没有经典蓝牙,
 * 否则经典蓝牙与 BLE 同名
 */
public class ClassicBlutoothNameUtils {

    public static String getBlutoothNameByCode() {
        String name = MySPUtils.getClassicBluetoothName();
        if (!StringUtils.isTrimEmpty(name)) {
            return name;
        }
        if (MySPUtils.getClassicBleNameCode() <= 0) {
            return "";
        }
        return MySPUtils.getCacheBluetoothName(MySPUtils.getBluetoothAddress());
    }
}
