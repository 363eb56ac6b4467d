package com.renrotor.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils2 {

    /** The device's ANDROID_ID, or "" when it cannot be read. */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
