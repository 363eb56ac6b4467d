// Stand-in for the LP/SHB OTA library (com.ota.otalib): follows the Bluetooth switch and takes the file and devices, but has no OTA engine, so every upgrade is reported as interrupted and no firmware is written.
package com.ota.otalib.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ota.otalib.model.OTADevice;

import java.io.File;
import java.util.List;

public class OTACore {
    private static final int CODE_ADAPTER_OFF = 10001;
    private static final int CODE_ADAPTER_ON = 10002;
    private static final int CODE_INTERRUPTED = 11031;

    private static OTACore instance;

    private final Context context;
    private OTACallback otaCallback;
    private String filePath;

    private final BroadcastReceiver adapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (otaCallback == null) {
                return;
            }
            if (state == BluetoothAdapter.STATE_OFF) {
                otaCallback.bleAdapterNotify(CODE_ADAPTER_OFF, "Bluetooth off");
            } else if (state == BluetoothAdapter.STATE_ON) {
                otaCallback.bleAdapterNotify(CODE_ADAPTER_ON, "Bluetooth on");
            }
        }
    };

    private OTACore(Context context) {
        this.context = context.getApplicationContext();
        this.context.registerReceiver(adapterReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public static synchronized OTACore getInstance(Context context) {
        if (instance == null) {
            instance = new OTACore(context);
        }
        return instance;
    }

    public void setOtaCallback(OTACallback otaCallback) {
        this.otaCallback = otaCallback;
    }

    /**
     * @throws IllegalArgumentException when the path names no file
     */
    public void selectFile(String path) {
        if (path == null || !new File(path).isFile()) {
            throw new IllegalArgumentException("No firmware file: " + path);
        }
        filePath = path;
    }

    public void init() {
        filePath = null;
    }

    public void selectDevices(List<OTADevice> devices) {
        if (otaCallback == null) {
            return;
        }
        for (OTADevice device : devices) {
            otaCallback.deviceNotify(CODE_INTERRUPTED,
                    "No LP OTA engine in this build: " + filePath + " was not written", device);
        }
    }

    public void cancelUpgrade() {
        filePath = null;
    }
}
