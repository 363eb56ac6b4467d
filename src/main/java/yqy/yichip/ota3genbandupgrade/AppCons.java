package yqy.yichip.ota3genbandupgrade;

import android.Manifest;
import android.os.Build;

public class AppCons {

    /**
     * What the band upgrade needs: Bluetooth scanning and connecting, and reading the firmware file.
     */
    public static final String[] requestPermissionArray = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.READ_EXTERNAL_STORAGE}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE};
}
