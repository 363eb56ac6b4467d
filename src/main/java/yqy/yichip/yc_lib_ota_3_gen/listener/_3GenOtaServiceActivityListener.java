package yqy.yichip.yc_lib_ota_3_gen.listener;

import android.bluetooth.BluetoothDevice;

/**
 * What the OTA service reports to the screen: scan results, status text, progress and the result.
 */
public interface _3GenOtaServiceActivityListener {

    void onFoundDevice(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onScanFinished();

    void onScanOutTime();

    /**
     * @param infoLevel 0 normal, 1 good, 2 error
     */
    void onUiStringNotify(String info, int infoLevel);

    void onProgressChange(int currentProgress);

    void onError(String errorMsg);

    void onSuccess(String successInfo);
}
