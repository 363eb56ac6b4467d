/*
 * Shows the DFU configuration preference screen and rejects an empty file suffix before the base
 * class handles the change. It also keeps two dependent preferences enabled only while their
 * matching check switches are on. That enabled state is set once after the preferences are
 * inflated, then refreshed whenever the shared preference for either switch changes, both times
 * read from the SettingsHelper singleton.
 */
package com.realsil.sdk.dfu.support.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import androidx.preference.Preference
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.dfu.support.R
import com.realsil.sdk.support.settings.BasePreferenceFragment

/**
  * @desc  : DfuConfigSettingsFragment
  */
class DfuConfigSettingsFragment : BasePreferenceFragment() {

    /**
     * Only the suffix key is validated here; every other key, and any non-empty suffix, falls
     * through to the base class's handling.
     */
    override fun handlePreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val key = preference.key
        if ("rtk_dfu_file_suffix" == key) {
            // The cast requires the suffix preference to deliver a non-null String; any other
            // value type throws here.
            val value = newValue as String

            if (TextUtils.isEmpty(value)) {
                showShortToast("非法的后缀名")
                // Returning false vetoes the change, so an empty suffix is never stored and the
                // previous value stays.
                return false
            }

        }

        return super.handlePreferenceChange(preference, newValue)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Preferences must be inflated first, because the findPreference lookups below find
        // nothing until the resource is loaded.
        setPreferencesFromResource(R.xml.pref_dfu, rootKey)
        // The constructed object is not kept; it is created only for what its construction does.
        SummaryListener("rtk_dfu_file_suffix")
        val batteryLowThreshold = findPreference<Preference>("dfu_battery_low_threshold")
        if (batteryLowThreshold != null) {
            ZLogger.v(false, "find:dfu_battery_low_threshold")
            // This sets the item to match the current battery-check setting on startup; the !!
            // throws if SettingsHelper returns no instance.
            batteryLowThreshold.isEnabled = SettingsHelper.getInstance()!!.isDfuBatteryCheckEnabled

        } else {
            ZLogger.v("not find : dfu_battery_low_threshold")
        }

        val dfuVersionAlways =
                findPreference<Preference>("dfu_version_check_mode")
        if (dfuVersionAlways != null) {
            ZLogger.v(false, "find:dfu_version_check_mode")
            dfuVersionAlways.isEnabled = SettingsHelper.getInstance()!!.isDfuVersionCheckEnabled
        } else {
            ZLogger.v("not find : dfu_version_check_mode")
        }
    }

    /**
     * The key decides which item is updated: the battery-check switch drives the low-threshold
     * item and the version-check switch drives the check-mode item, and other keys are ignored.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        ZLogger.v(false, "onSharedPreferenceChanged:$key")
        if ("switch_dfu_battery_check" == key) {
            val lowBatteryThreshold = findPreference<Preference>("dfu_battery_low_threshold")
            if (lowBatteryThreshold != null) {
                lowBatteryThreshold.isEnabled = SettingsHelper.getInstance()!!.isDfuBatteryCheckEnabled
            }
        } else if ("switch_dfu_version_check" == key) {
            val dfuVersionCheckModel =
                    findPreference<Preference>("dfu_version_check_mode")
            if (dfuVersionCheckModel != null) {
                dfuVersionCheckModel.isEnabled = SettingsHelper.getInstance()!!.isDfuVersionCheckEnabled
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "DfuConfigSettingsFragment"

        const val EXTRA_KEY_PREFERENCES_INDICATOR = "preferencesIndicator"

        /**
         * The fragment is created with an empty arguments Bundle, so nothing is passed in through
         * arguments.
         */
        fun newInstance() =
                DfuConfigSettingsFragment().apply {
                    arguments = Bundle()
                }
    }
}
