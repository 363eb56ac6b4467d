// Stand-in for the LP/SHB OTA library (com.ota.otalib): what the OTA core reports to its screen.
package com.ota.otalib.ble;

import com.ota.otalib.model.OTADevice;

public interface OTACallback {

    void deviceNotify(int code, String message, OTADevice device);

    void bleAdapterNotify(int code, String message);
}
