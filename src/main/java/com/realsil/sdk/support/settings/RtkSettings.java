package com.realsil.sdk.support.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The developer settings of the Realtek pages, read from the "rtk_preference" file that
 * DevelopmentPreferenceFragment edits.
 */
public class RtkSettings {

    private final SharedPreferences preferences;

    private RtkSettings(Context context) {
        preferences = context.getSharedPreferences("rtk_preference", Context.MODE_PRIVATE);
    }

    /**
     * Reads the application's preferences as they are now.
     */
    public static RtkSettings getInstance() {
        return new RtkSettings(Utils.getApp());
    }

    public boolean isDebugEnabled() {
        return preferences.getBoolean("rtk_switch_debug", false);
    }

    public boolean isDumpHciEnabled() {
        return preferences.getBoolean("rtk_switch_dump_hci", false);
    }

    /**
     * The android.util.Log level chosen in the list (stored as text), DEBUG by default.
     */
    public int getDebugLevel() {
        return Integer.parseInt(preferences.getString("rtk_debug_log_level", "3"));
    }
}
