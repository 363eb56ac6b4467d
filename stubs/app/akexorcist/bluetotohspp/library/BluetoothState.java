// Stand-in for the Bluetooth SPP library's constants: link states, request codes, extras and the SPP service UUID.
package app.akexorcist.bluetotohspp.library;

import java.util.UUID;

public class BluetoothState {
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    public static final int REQUEST_ENABLE_BT = 384;
    public static final int REQUEST_CONNECT_DEVICE = 385;

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    // Serial Port Profile service class
    public static final UUID UUID_SPP = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
