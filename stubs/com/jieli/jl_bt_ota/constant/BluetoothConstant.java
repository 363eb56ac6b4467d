// Stand-in for JieLi's OTA library (jl_bt_ota): the GATT service a JieLi watch exposes, by which the app tells the platform.
package com.jieli.jl_bt_ota.constant;

import java.util.UUID;

public class BluetoothConstant {
    public static final UUID UUID_SERVICE = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
}
