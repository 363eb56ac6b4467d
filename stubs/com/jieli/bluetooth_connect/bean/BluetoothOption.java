// Stand-in for the JieLi Bluetooth connect SDK (not served): the manager's options; the stand-in takes none.
package com.jieli.bluetooth_connect.bean;

public class BluetoothOption {
}
