package xfkj.fitpro.bluetooth;

import java.util.UUID;

/**
 * 手环的服务与特征值 UUID
 */
public class Profile {

    // UART (Nordic UART Service) 主服务: 写 / 通知 / 支付宝写
    public static final UUID uartServiceUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID uartServiceUUID2 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID uartWriteCharacteristicUUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID uartNotifyCharacteristicUUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID uartWriteAliPayCharacteristicUUID = UUID.fromString("6e400004-b5a3-f393-e0a9-e50e24dcca9e");

    // 设备信息服务: 固件版本, 功能配置, 设备名, 硬件版本
    public static final UUID deviceServiceUUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID deviceVersionUUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID deviceFunctionUUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    public static final UUID deviceNameCharacteristicUUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public static final UUID deviceHardwareCharacteristicUUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");

    // 电池服务
    public static final UUID batteryServiceUUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID batteryCharacteristicUUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    // OTA 平台识别
    public static final UUID tlinkOTAServiceCharacUUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public static final UUID LYOTAServiceUUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");

    // 通知开关描述符
    public static final UUID clientCharacteristicConfigUUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
