package com.realsil.sdk.dfu.support.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.blankj.utilcode.util.Utils;

import java.util.UUID;

/**
 * The DFU switches the settings pages store in the app's default preferences.
 */
public class SettingsHelper {

    private final SharedPreferences preferences;

    private SettingsHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Reads the application's preferences as they are now.
     */
    public static SettingsHelper getInstance() {
        return new SettingsHelper(Utils.getApp());
    }

    public boolean isDfuBatteryCheckEnabled() {
        return preferences.getBoolean("switch_dfu_battery_check", true);
    }

    public boolean isDfuVersionCheckEnabled() {
        return preferences.getBoolean("switch_dfu_version_check", false);
    }

    public boolean isDfuConnectionParameterLatencyEnabled() {
        return preferences.getBoolean("switch_dfu_connection_params_latency", false);
    }

    public boolean isDfuFlowControlEnabled() {
        return preferences.getBoolean("switch_dfu_flow_control", false);
    }

    /**
     * A 128-bit UUID in its 8-4-4-4-12 text form.
     */
    public static boolean checkUuid(String value) {
        if (value == null || value.length() != 36) {
            return false;
        }
        try {
            UUID.fromString(value);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * An AES key as hex text: 16, 24 or 32 bytes.
     */
    public static boolean checkAesKey(String value) {
        if (value == null) {
            return false;
        }
        int length = value.length();
        return (length == 32 || length == 48 || length == 64) && value.matches("[0-9a-fA-F]+");
    }
}
