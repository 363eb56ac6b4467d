/*
 * Shows the developer settings screen, stores its values in the "rtk_preference" shared
 * preferences file and mirrors some of them into runtime logging state. onCreatePreferences
 * inflates the screen, then enables the log-level and HCI-dump entries based on RtkSettings and on
 * whether the DevAssistant package is installed. onPreferenceTreeClick handles switch taps: it
 * sets WriteLog's retention, or starts DevAssistant's HCI dump service and opens a store page
 * instead when that app is missing. onSharedPreferenceChanged pushes the debug flag and log level
 * into RtkCore.DEBUG and ZLogger.GLOBAL_LOG_LEVEL, and keeps the dependent entries enabled only
 * while debugging is on.
 */
package com.realsil.sdk.support.settings

import android.content.ComponentName
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle

import androidx.preference.Preference
import androidx.preference.SwitchPreference

import com.realsil.sdk.core.RtkCore
import com.realsil.sdk.core.logger.WriteLog
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.R
import com.realsil.sdk.support.utilities.IntentUtils

class DevelopmentPreferenceFragment : BasePreferenceFragment() {

    /**
     * Any failure to parse the URI or start a viewer, such as no activity handling the intent, is
     * caught and printed rather than thrown to the caller.
     */
    fun go2Market(uriString: String) {
        try {
            val uri: Uri = Uri.parse(uriString)
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the service by its explicit component in the other package. It returns early when
     * isServiceRunning2 reports the service already running, so repeated taps do not start it
     * again.
     */
    fun go2Service() {
        if (IntentUtils.isServiceRunning2(getContext(), DEV_ASSISTANT_SERVICE_NAME)) {
            ZLogger.v("$DEV_ASSISTANT_SERVICE_NAME is alredy running")
            return
        }

        ZLogger.d("start DumpHci Service")
        try {
            val mIntent: Intent = Intent()
            val mCmp: ComponentName = ComponentName(PACKAGENAME_DEV_ASSISTANT, DEV_ASSISTANT_SERVICE_NAME)
            mIntent.setComponent(mCmp)


            // Check if the context is not null before starting the service
            if (getContext() == null) {
                ZLogger.v("invalid context")
                return
            }

            // startService can throw, for example when a background start is not allowed or the
            // component cannot be found, and the surrounding catch only prints the exception.
            getContext()?.startService(mIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The file name must be set before addPreferencesFromResource, so that the inflated
        // preferences read and write "rtk_preference" rather than the default file.
        if (getPreferenceManager() != null) {
            val mSharedPreferencesName: String = "rtk_preference"
            getPreferenceManager().setSharedPreferencesName(mSharedPreferencesName)
        }

        // load preferences from xml
        addPreferencesFromResource(R.xml.rtk_support_pref_development)
        val pref: Preference? = findPreference("rtk_debug_log_level")
        // The log-level entry starts enabled only when RtkSettings reports debugging on, and
        // onSharedPreferenceChanged keeps it in step after that.
        if (pref != null) {
            val rtkSettings: RtkSettings = RtkSettings.getInstance()!!
            pref.setEnabled(rtkSettings.isDebugEnabled())
        } else {
            ZLogger.v("not find : rtk_debug_log_level")
        }

        // find out component by key
        val pref1: Preference? = findPreference("rtk_switch_dump_hci")

        if (pref1 != null) {
            // The dump switch is disabled when the DevAssistant package is absent, so it cannot be
            // toggled from this screen without that app.
            if (IntentUtils.isAppInstalled(getContext(), PACKAGENAME_DEV_ASSISTANT)) {
                val rtkSettings: RtkSettings = RtkSettings.getInstance()!!
                pref1.setEnabled(true)
            } else {
                pref1.setEnabled(false)
            }
        } else {
            ZLogger.v("not find : rtk_switch_dump_hci")
        }
    }

    public override fun onPreferenceTreeClick(preference: Preference): Boolean {
        //auto clear data setting
        if ("rtk_switch_log_auto_clear" == preference.getKey()) {
            val switchPreference: SwitchPreference? = findPreference("rtk_switch_log_auto_clear")
            if (switchPreference != null && WriteLog.getInstance() != null) {
                // When checked, logs are kept for seven days. When unchecked, -1 is passed to
                // WriteLog.setRetentionDays.
                if (switchPreference.isChecked()) {
                    WriteLog.getInstance().setRetentionDays(7)
                } else {
                    WriteLog.getInstance().setRetentionDays(-1)
                }
            }
        } else if ("rtk_switch_dump_hci" == preference.getKey()) {
            val switchPreference: SwitchPreference? = findPreference("rtk_switch_dump_hci")
            if (switchPreference != null && WriteLog.getInstance() != null) {
                // Only a checked switch triggers any action. Unchecking it does not stop the
                // service here.
                if (switchPreference.isChecked()) {
                    if (IntentUtils.isAppInstalled(
                            getContext(),
                            PACKAGENAME_DEV_ASSISTANT
                        )
                    ) {
                        go2Service()
                    } else {
                        // After the toast and the store page, returning false skips
                        // super.onPreferenceTreeClick for this tap.
                        showShortToast("You need to install DevAssistant App first")
                        go2Market(URL_DEV_ASSISTANT)
                        return false
                    }
                }
            }
        }

        return super.onPreferenceTreeClick(preference)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // The debug switch updates RtkCore.DEBUG and also the enabled state of both the log-level
        // entry and the auto-clear entry, so those entries can only be edited while debugging is
        // on.
        if ("rtk_switch_debug" == key) {
            val rtkSettings: RtkSettings = RtkSettings.getInstance()!!
            val debugEnabled: Boolean = rtkSettings.isDebugEnabled()
            RtkCore.DEBUG = debugEnabled

            val preference: Preference? = findPreference("rtk_debug_log_level")
            if (preference != null) {
                preference.setEnabled(debugEnabled)
            } else {
                ZLogger.v("not find : rtk_debug_log_level")
            }

            //auto clear data setting
            val switchPreference: Preference? = findPreference("rtk_switch_log_auto_clear")
            if (switchPreference != null) {
                val rtkSettings1: RtkSettings = RtkSettings.getInstance()!!
                switchPreference.setEnabled(rtkSettings1.isDebugEnabled())
            } else {
                ZLogger.v("not find : rtk_switch_log_auto_clear")
            }
        } else if ("rtk_debug_log_level" == key) {
            val rtkSettings: RtkSettings = RtkSettings.getInstance()!!
            // The level is read back through RtkSettings rather than from the sharedPreferences
            // argument, so ZLogger takes whatever value RtkSettings reports for the new setting.
            ZLogger.GLOBAL_LOG_LEVEL = rtkSettings.getDebugLevel()
        } else if ("rtk_switch_dump_hci" == key) {
            val preference: Preference? = findPreference("rtk_switch_dump_hci")
            if (preference != null) {
                val rtkSettings: RtkSettings = RtkSettings.getInstance()
                rtkSettings.isDumpHciEnabled()
            } else {
                ZLogger.v("not find : rtk_debug_log_level")
            }
        }
    }

    companion object {
        val TAG: String = "DevelopmentPreferenceFragment"


        val URL_DEV_ASSISTANT: String = "https://dl.example/devassistant_a"

        val PACKAGENAME_DEV_ASSISTANT: String = "com.realsil.devassistant"

        /**
         * This is the fully qualified class name of the service inside PACKAGENAME_DEV_ASSISTANT.
         * It is used both to build the explicit component in go2Service and to check whether the
         * service is already running.
         */
        val DEV_ASSISTANT_SERVICE_NAME: String = "com.realsil.devassistant.hcidump" + ".HciDumpService"

        /**
         * Creates a new instance of this fragment with empty arguments.
         *
         * @return A new instance of fragment DevelopmentPreferenceFragment.
         */
        fun newInstance(): DevelopmentPreferenceFragment {
            val fragment: DevelopmentPreferenceFragment = DevelopmentPreferenceFragment()
            val args: Bundle = Bundle()

            // The arguments bundle is attached empty, so the fragment reads no arguments when it
            // is created.
            fragment.setArguments(args)
            return fragment
        }
    }
}
