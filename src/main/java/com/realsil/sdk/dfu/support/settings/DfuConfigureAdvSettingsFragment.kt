/*
 * Shows the advanced DFU preference screen, attaching a SummaryListener to five keys and limiting
 * three text fields to numeric input. It also ties the latency timeout field's enabled state to a
 * SettingsHelper flag. Each SummaryListener installs itself as its preference's change listener
 * and checks the OTA service UUID and AES key through SettingsHelper before allowing a change. It
 * then rewrites the summary by putting the value into the "{v}" placeholder of the summary text
 * captured when the listener was built. Changes to the battery-check switch enable or disable the
 * low-threshold item when that item exists on this screen.
 */
package com.realsil.sdk.dfu.support.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.text.InputType
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.dfu.support.R
import com.realsil.sdk.support.settings.BasePreferenceFragment

/**
 * @desc  : DfuConfigureAdvSettingsFragment
 */
class DfuConfigureAdvSettingsFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_dfu_dev, rootKey)
        // Each listener must be built after inflation, because its init looks up the preference by
        // key and does nothing if it is absent.
        SummaryListener("rtk_dfu_ota_service_uuid")
        SummaryListener("rtk_dfu_aes_key")
        SummaryListener("edittext_max_reconnect_times")
        SummaryListener("switch_dfu_config_handover_timeout")
        SummaryListener("et_dfu_connection_params_latency_timeout")
        // The enabled state is read only here, because onSharedPreferenceChanged below reacts to
        // the battery-check key alone.
        val latencyTimeout = findPreference<EditTextPreference>("et_dfu_connection_params_latency_timeout")
        if (latencyTimeout != null) {
            ZLogger.v("find:et_dfu_connection_params_latency_timeout")
            latencyTimeout.isEnabled = SettingsHelper.getInstance()!!.isDfuConnectionParameterLatencyEnabled
            // The bind listener runs each time the edit dialog binds its EditText, so every dialog
            // shown accepts only numeric input.
            latencyTimeout.setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
        } else {
            ZLogger.d("not find : et_dfu_connection_params_latency_timeout")
        }

        val switchHandover =
                findPreference<EditTextPreference>("switch_dfu_config_handover_timeout")
        if (switchHandover != null) {
            switchHandover.setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
        val timeMaxReconnectEdit =
                findPreference<EditTextPreference>("edittext_max_reconnect_times")
        if (timeMaxReconnectEdit != null) {
            timeMaxReconnectEdit.setOnBindEditTextListener { editText ->
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
    }

    /**
     * Only the battery-check key is handled, and the threshold item is looked up on this screen,
     * with a log line when it is not found.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        ZLogger.v("onSharedPreferenceChanged:$key")

        if ("switch_dfu_battery_check" == key) {
            val lowBatteryThreshold = findPreference<Preference>("dfu_battery_low_threshold")
            if (lowBatteryThreshold != null) {
                ZLogger.v("find:dfu_battery_low_threshold")
                lowBatteryThreshold.isEnabled = SettingsHelper.getInstance()!!.isDfuBatteryCheckEnabled
            } else {
                ZLogger.d("not find : dfu_battery_low_threshold")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The preference with this key gets its initial summary in init and is then watched for later
     * changes.
     */
    inner class SummaryListener(key: String) :
            Preference.OnPreferenceChangeListener {
        /**
         * This template is captured once, and every substitution starts from it, so repeated
         * changes do not pile up. A preference with no summary gets "{v}", so its summary shows
         * just the value.
         */
        private var summaryTemplate: String? = null

        init {
            val preference = findPreference<Preference>(key)
            if (preference != null) {
                summaryTemplate = preference.summary?.toString() ?: "{v}"
                // The stored value is run through onPreferenceChange to set the first summary. If
                // validation rejects that value, the method returns before setSummary and the
                // summary keeps its original template text.
                if (EditTextPreference::class.java.isInstance(preference)) {
                    onPreferenceChange(
                            preference,
                            (preference as EditTextPreference).text)
                } else if (ListPreference::class.java.isInstance(preference)) {
                    onPreferenceChange(preference, (preference as ListPreference).value)
                } else if (EncryptPreference::class.java.isInstance(preference)) {
                    onPreferenceChange(preference, (preference as EncryptPreference).value)
                } else if (MultiSelectListPreference::class.java.isInstance(preference)) {
                    val multiSelectPreference = preference as MultiSelectListPreference
                    // These three loops only log the selected values, entries and entry values,
                    // and they do not affect the summary.
                    for (v1 in multiSelectPreference.values) {
                        ZLogger.v("v1:$v1")
                    }
                    for (v2 in multiSelectPreference.entries) {
                        ZLogger.v("v2:$v2")
                    }
                    for (v3 in multiSelectPreference.entryValues) {
                        ZLogger.v("v3:$v3")
                    }
                    // The summary then shows the string form of the selected set.
                    onPreferenceChange(preference, (preference as MultiSelectListPreference).values)
                } else {
                    ZLogger.e("不支持的Preference类型")
                }
                // The listener is registered after the initial call, and it replaces any listener
                // the preference already had.
                preference
                        .onPreferenceChangeListener = this
            }
        }

        /**
         * For an EditTextPreference, only the UUID and AES key are checked, and both casts require
         * a String value.
         */
        override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
            val key = preference.key
            ZLogger.v(String.format(">> %s: %s", key, newValue.toString()))
            if (EditTextPreference::class.java.isInstance(preference)) {
                val editTextPreference = preference as EditTextPreference
                if ("rtk_dfu_ota_service_uuid" == key) {
                    val value = newValue as String
                    if (!SettingsHelper.checkUuid(value)) {
                        showShortToast("非法的uuid")
                        // Returning false keeps both the stored value and the summary unchanged.
                        return false
                    }
                } else if ("rtk_dfu_aes_key" == key) {
                    val value = newValue as String
                    if (!SettingsHelper.checkAesKey(value)) {
                        showShortToast("非法的key")
                        return false
                    }
                }
            } else if (EncryptPreference::class.java.isInstance(preference)) {
                val encryptPreference = preference as EncryptPreference
                if ("rtk_dfu_aes_key" == key) {
                    val value = newValue as String
                    if (!SettingsHelper.checkAesKey(value)) {
                        showShortToast("非法的key")
                        return false
                    }
                }
            }
            // The template is always assigned in init before this can run. For example, the
            // template "Timeout: {v} ms" with the value "30" becomes "Timeout: 30 ms", while a
            // null value gives "Timeout:  ms".
            if (newValue != null) {
                preference.setSummary(
                        summaryTemplate!!.replace("{v}", newValue.toString(), ignoreCase = false))
            } else {
                preference.setSummary(
                        summaryTemplate!!.replace("{v}", "", ignoreCase = false))
            }
            // Returning true lets the preference store the new value.
            return true
        }
    }

    companion object {
        const val TAG = "DfuConfigureAdvSettingsFragment"

        /**
         * The fragment is created with an empty arguments Bundle.
         */
        fun newInstance() =
                DfuConfigureAdvSettingsFragment().apply {
                    arguments = Bundle()
                }
    }
}
