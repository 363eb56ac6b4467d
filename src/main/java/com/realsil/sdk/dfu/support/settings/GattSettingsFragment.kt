/*
 * Builds the GATT DFU settings screen from an XML preference resource and wires behaviour onto the
 * inflated preferences. A SummaryListener is attached to several keys so that each summary shows
 * its current value. Numeric edit fields get a number-only input type, and dependent preferences
 * are enabled or disabled when their controlling switch changes. Each SummaryListener reads its
 * summary template and registers itself at construction, so it must be created after the hierarchy
 * is inflated. The listener also rejects invalid UUID and AES key entries before they are stored.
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

class GattSettingsFragment : BasePreferenceFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run first: findPreference returns null until the hierarchy is inflated, and every
        // lookup below would then silently do nothing.
        setPreferencesFromResource(R.xml.pref_dfu_gatt, rootKey)

        //注册监听
        SummaryListener("rtk_dfu_ota_service_uuid")
        // Each construction looks up the key, renders the initial summary and registers itself as
        // the change listener; the instance is not kept here, so only the preference holds a
        // reference to it. A missing key is skipped without a log.
        SummaryListener("et_dfu_connection_params_latency_timeout")
        SummaryListener("et_dfu_flow_control_interval")
        SummaryListener("et_dfu_connection_parameter_max_interval")
        SummaryListener("et_dfu_connection_parameter_min_interval")
        SummaryListener("et_dfu_connection_parameter_latency")
        SummaryListener("et_dfu_connection_parameter_timeout")

        val etConnectionParamsLatencyTimeout = findPreference<EditTextPreference>("et_dfu_connection_params_latency_timeout")
        if (etConnectionParamsLatencyTimeout != null) {
            ZLogger.v("find:et_dfu_connection_params_latency_timeout")
            // Sets the initial enabled state from the stored switch; later toggles are handled in
            // onSharedPreferenceChanged. The !! throws if getInstance returns null.
            etConnectionParamsLatencyTimeout.isEnabled = SettingsHelper.getInstance()!!.isDfuConnectionParameterLatencyEnabled
            // The bind callback runs each time the dialog's EditText is bound, so the digits-only
            // input type applies on every open; the stored value is still a String.
            etConnectionParamsLatencyTimeout.setOnBindEditTextListener { editText -> editText.inputType = InputType.TYPE_CLASS_NUMBER }
        } else {
            ZLogger.v("not find : et_dfu_connection_params_latency_timeout")
        }

        //设置输入文本框内容的类型为数字
        val etConfigTimeout =
            findPreference<EditTextPreference>("switch_dfu_config_handover_timeout")
        // Missing preferences are skipped silently here, unlike the first block, which logs the
        // miss.
        if (etConfigTimeout != null) {
            etConfigTimeout.setOnBindEditTextListener { editText -> editText.inputType = InputType.TYPE_CLASS_NUMBER }
        }

        val etMaxReconnectTimes =
            findPreference<EditTextPreference>("edittext_max_reconnect_times")
        if (etMaxReconnectTimes != null) {
            etMaxReconnectTimes.setOnBindEditTextListener { editText -> editText.inputType = InputType.TYPE_CLASS_NUMBER }
        }

        val etMaxConnInterval =
            findPreference<EditTextPreference>("et_dfu_connection_parameter_max_interval")
        if (etMaxConnInterval != null) {
            etMaxConnInterval.setOnBindEditTextListener { editText -> editText.inputType = InputType.TYPE_CLASS_NUMBER }
        }

        val etMinConnInterval =
            findPreference<EditTextPreference>("et_dfu_connection_parameter_min_interval")
        if (etMinConnInterval != null) {
            etMinConnInterval.setOnBindEditTextListener { editText -> editText.inputType = InputType.TYPE_CLASS_NUMBER }
        }

        val etConnLatency =
            findPreference<EditTextPreference>("et_dfu_connection_parameter_latency")
        if (etConnLatency != null) {
            etConnLatency.setOnBindEditTextListener { editText -> editText.inputType = InputType.TYPE_CLASS_NUMBER }
        }

        val etServiceChangedTimeout =
            findPreference<EditTextPreference>("et_dfu_connection_parameter_timeout")
        if (etServiceChangedTimeout != null) {
            etServiceChangedTimeout.setOnBindEditTextListener { editText -> editText.inputType = InputType.TYPE_CLASS_NUMBER }
        }
    }

    /**
     * Only these three switch keys change anything; every other key is just logged. Putting the
     * constant first keeps the equality check from throwing when key is null.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        ZLogger.v("onSharedPreferenceChanged:$key")
        if ("switch_dfu_battery_check" == key) {
            val preference = findPreference<Preference>("dfu_battery_low_threshold")
            if (preference != null) {
                ZLogger.v("find:dfu_battery_low_threshold")
                // The enabled state is read back through SettingsHelper, not from the
                // sharedPreferences argument, so it follows whatever SettingsHelper reports for
                // the switch.
                preference.isEnabled = SettingsHelper.getInstance()!!.isDfuBatteryCheckEnabled
            } else {
                ZLogger.d("not find : dfu_battery_low_threshold")
            }
        } else if ("switch_dfu_connection_params_latency" == key) {
            val preference =
                findPreference<Preference>("et_dfu_connection_params_latency_timeout")
            if (preference != null) {
                ZLogger.v("find:et_dfu_connection_params_latency_timeout")
                preference.isEnabled =
                    SettingsHelper.getInstance()!!.isDfuConnectionParameterLatencyEnabled
            } else {
                ZLogger.v("not find : et_dfu_connection_params_latency_timeout")
            }
        } else if ("switch_dfu_flow_control" == key) {
            val preference =
                findPreference<Preference>("et_dfu_flow_control_interval")
            if (preference != null) {
                ZLogger.v("find:et_dfu_flow_control_interval")
                preference.isEnabled = SettingsHelper.getInstance()!!.isDfuFlowControlEnabled
            } else {
                ZLogger.v("not find : et_dfu_flow_control_interval")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keeps a preference's summary in sync with its value, replacing "{v}" in the original summary.
     */
    inner class SummaryListener(key: String) :
        Preference.OnPreferenceChangeListener {
        /**
         * Exposed as a plain public field to Java callers; it is set once in init and read on
         * every change.
         */
        @JvmField
        var summaryTemplate: String? = null

        init {
            val preference = findPreference<Preference>(key)
            if (preference != null) {
                // The template is read once, from the summary defined with the preference, before
                // the first onPreferenceChange overwrites it. Later updates always substitute into
                // this original text. A null summary is taken as "{v}".
                summaryTemplate = preference.summary?.toString() ?: "{v}"
                // The first matching type wins. Calling onPreferenceChange directly renders the
                // stored value into the summary; its Boolean result is ignored. If a stored UUID
                // fails validation, the method returns before setting the summary, so the raw
                // template text, including "{v}", stays visible.
                if (EditTextPreference::class.java.isInstance(preference)) {
                    onPreferenceChange(
                        preference,
                        (preference as EditTextPreference).getText()
                    )
                } else if (ListPreference::class.java.isInstance(preference)) {
                    onPreferenceChange(preference, (preference as ListPreference).value)
                } else if (EncryptPreference::class.java.isInstance(preference)) {
                    onPreferenceChange(preference, (preference as EncryptPreference).value)
                } else if (MultiSelectListPreference::class.java.isInstance(preference)) {
                    val multiSelectListPreference = preference as MultiSelectListPreference

                    // The three loops below only log the current values, entries and entry values;
                    // they do not affect the summary.
                    val values = multiSelectListPreference.values
                    for (value in values) {
                        ZLogger.v("v1:$value")
                    }

                    val entries = multiSelectListPreference.entries
                    for (entry in entries) {
                        ZLogger.v("v2:$entry")
                    }

                    val entryValues = multiSelectListPreference.entryValues
                    for (entryValue in entryValues) {
                        ZLogger.v("v3:$entryValue")
                    }
                    // The Set's toString is substituted, so selected values a and b show as "[a,
                    // b]".
                    onPreferenceChange(preference, multiSelectListPreference.values)
                } else {
                    // Even for an unsupported type, the listener is still registered below and the
                    // template was already captured.
                    ZLogger.e("不支持的Preference类型")
                }
                // Registered after the initial render, so that first call does not pass through
                // the preference's listener dispatch.
                preference.onPreferenceChangeListener = this
            }
        }

        /**
         * Returning false rejects the edit: the preference keeps its old value and the summary is
         * left unchanged. Returning true lets the new value be stored. Only the UUID and AES key
         * entries are validated.
         */
        override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
            ZLogger.v(String.format(">> %s: %s", preference.key, newValue.toString()))
            if (EditTextPreference::class.java.isInstance(preference)) {
                val editTextPreference = preference as EditTextPreference
                val key = preference.key
                if ("rtk_dfu_ota_service_uuid" == key) {
                    // The cast throws if an edit-text value is not a String.
                    val result = newValue as String
                    if (!SettingsHelper.checkUuid(result)) {
                        showShortToast("非法的uuid")
                        return false
                    }
                } else if ("rtk_dfu_aes_key" == key) {
                    val result = newValue as String
                    if (!SettingsHelper.checkAesKey(result)) {
                        showShortToast("非法的key")
                        return false
                    }
                }
            } else if (EncryptPreference::class.java.isInstance(preference)) {
                val encryptPreference = preference as EncryptPreference
                val key = preference.key
                // Only the AES key is validated for EncryptPreference; other keys of that type
                // pass straight to the summary update.
                if ("rtk_dfu_aes_key" == key) {
                    val result = newValue as String
                    if (!SettingsHelper.checkAesKey(result)) {
                        showShortToast("非法的key")
                        return false
                    }
                }
            }
            // A null value becomes an empty string. With the template "Interval: {v} ms", null
            // gives "Interval:  ms" and "20" gives "Interval: 20 ms".
            var value: String? = ""
            if (newValue != null) {
                value = newValue.toString()
            }
            // Every "{v}" in the template is replaced, not just the first one. The template is
            // always the original text, so repeated edits never stack.
            preference.summary = summaryTemplate!!.replace("{v}", value!!)
            return true
        }
    }

    companion object {
        const val TAG = "GattSettingsFragment"
        /**
         * Attaches an empty arguments Bundle; nothing in the shown code reads it.
         */
        fun newInstance(): GattSettingsFragment {
            val fragment = GattSettingsFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
