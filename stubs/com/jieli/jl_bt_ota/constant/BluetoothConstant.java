// Stand-in for the JieLi OTA SDK (not served): the BLE service UUID a JieLi watch exposes, which BaseLeService looks for.
package com.jieli.jl_bt_ota.constant;

import java.util.UUID;

public class BluetoothConstant {

    public static final UUID UUID_SERVICE = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
}
