/*
 * Keeps the OTA app's settings in a shared-preferences store, reached through one lazily created
 * instance that holds the application context. `initialize` must run once before `getInstance`
 * returns non-null. Most getters write their default back when the entry is missing or empty, so
 * the first read also seeds the store. File location and progress type are stored as strings and
 * parsed to `Int` on each read.
 */
package com.realsil.ota.settings

import android.content.Context
import android.text.TextUtils
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.core.preference.BaseSharedPrefes

class AppSettingsHelper private constructor(context: Context) : BaseSharedPrefes(context) {

    /**
     * Calling these getters here seeds their defaults at construction. The fixed-image switch is
     * not read here, and `getLastOtaChannel` never writes, so those two keys stay absent until
     * set.
     */
    init {
        ZLogger.v(
            "lastOtaChannel:${getLastOtaChannel()}, isWorkModePrompt:${isWorkModePromptEnabled()}, isUploadFilePrompt:${isUploadFilePromptEnabled()}"
        )
        ZLogger.v("isDfuBankLink:${isDfuBankLinkEnabled()}, isDfuSuccessHint:${isDfuSuccessHintEnabled()}")
        ZLogger.v("selectFileType:${getSelectFileType()}, fileLocation:${getFileLocation()}, progressType:${getProgressType()}")
    }

    companion object {
        private const val KEY_OTA_CHANNEL = "rtk_last_ota_channel"
        private const val KEY_RTK_SELECT_FILE_TYPE = "rtk_select_file_type"
        private const val KEY_RTK_FILE_LOCATION = "rtk_file_location"
        private const val KEY_RTK_PROGRESS_TYPE = "rtk_progress_type"
        private const val KEY_WORK_MODE_PROMPT = "switch_dfu_work_mode_prompt"
        private const val KEY_UPLOAD_FILE_PROMPT = "switch_dfu_upload_file_prompt"
        private const val KEY_BANK_LINK = "switch_dfu_backlink"
        private const val KEY_DFU_SUCCESS_HINT = "switch_dfu_success_hint"
        private const val KEY_DFU_FIXED_IMAGE_FILE = "switch_dfu_fixed_image_file"

        @Volatile
        private var instance: AppSettingsHelper? = null

        /**
         * The second null check inside the lock stops two threads that both passed the first check
         * from each building an instance. After the first call, later calls with another context
         * do nothing.
         */
        fun initialize(context: Context) {
            if (instance == null) {
                synchronized(AppSettingsHelper::class.java) {
                    if (instance == null) {
                        // Only the application context is kept, so the single instance does not
                        // hold the caller's `Activity` or other short-lived context.
                        instance = AppSettingsHelper(context.applicationContext)
                    }
                }
            }
        }

        /**
         * Returns null with a warning rather than throwing, so callers must handle null before
         * `initialize` has run.
         */
        fun getInstance(): AppSettingsHelper? {
            if (instance == null) {
                ZLogger.w("not initialized, please call initialize(Context context) first")
            }
            return instance
        }
    }

    //需要引导用户补充工作模式
    fun isWorkModePromptEnabled(): Boolean {
        val key = KEY_WORK_MODE_PROMPT
        // On the first read the key is stored as false, so every later read goes through
        // `getBoolean`.
        if (!contains(key)) {
            set(key, false)
            return false
        }
        return getBoolean(key, false)
    }

    fun isUploadFilePromptEnabled(): Boolean {
        val key = KEY_UPLOAD_FILE_PROMPT
        if (!contains(key)) {
            set(key, false)
            return false
        }
        return getBoolean(key, false)
    }

    fun isDfuBankLinkEnabled(): Boolean {
        val key = KEY_BANK_LINK
        // Unlike the other switches, bank link defaults to true.
        if (!contains(key)) {
            set(key, true)
            return true
        }
        return getBoolean(key, true)
    }

    fun isDfuSuccessHintEnabled(): Boolean {
        val key = KEY_DFU_SUCCESS_HINT
        if (!contains(key)) {
            set(key, false)
            return false
        }
        return getBoolean(key, false)
    }

    fun isFixedImageFileEnabled(): Boolean {
        val key = KEY_DFU_FIXED_IMAGE_FILE
        if (!contains(key)) {
            set(key, false)
            return false
        }
        return getBoolean(key, false)
    }

    fun getSelectFileType(): String {
        val key = KEY_RTK_SELECT_FILE_TYPE
        val currentValue = getString(key, null)
        if (TextUtils.isEmpty(currentValue)) {
            set(key, "*/*")
            return "*/*"
        }
        return currentValue
    }

    fun getFileLocation(): Int {
        val key = KEY_RTK_FILE_LOCATION
        val currentValue = getString(key, null)
        if (TextUtils.isEmpty(currentValue)) {
            set(key, "0")
            return 0
        }
        // `toInt` throws `NumberFormatException` if the stored string is not an integer, for
        // example "abc".
        return currentValue.toInt()
    }

    fun getProgressType(): Int {
        val key = KEY_RTK_PROGRESS_TYPE
        val currentValue = getString(key, null)
        if (TextUtils.isEmpty(currentValue)) {
            set(key, "0")
            return 0
        }
        return currentValue.toInt()
    }

    fun getLastOtaChannel(): Int {
        return getInt(KEY_OTA_CHANNEL, 0)
    }

    fun setLastOtaChannel(channel: Int) {
        set(KEY_OTA_CHANNEL, channel)
    }

}
