/*
 * Settings screen whose cards and buttons open system pages for background running, battery
 * optimisation, location and notifications. The indicator bitmask in the launching Intent decides
 * which optional cards show. onResume rechecks each state so changes made in system pages appear
 * on return. While the screen exists, a receiver turns location mode broadcasts into messages for
 * a main-looper Handler that relabels the location button. onCreate builds the handler before
 * registering the receiver, and onDestroy unregisters the receiver before clearing the handler.
 */
package com.realsil.sdk.support.permission

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.realsil.sdk.core.logger.ZLogger
import com.realsil.sdk.support.R
import com.realsil.sdk.support.base.BaseActivity

class PermissionActivity : BaseActivity() {
    private var toolbar: Toolbar? = null

    /**
     * Bitmask of INDICATOR_* flags. 0 (INDICATOR_NA) hides both optional cards.
     */
    private var indicatorFlags: Int = 0

    private val locationModeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (LocationManager.MODE_CHANGED_ACTION == intent.action) {
                val locationDisabled = !isLocationEnabled()
                val activityVisible = isDisplayOn
                // Messages are posted only while isDisplayOn is true; otherwise
                // refreshPermissionStates in onResume brings the label up to date.
                if (activityVisible) {
                    if (locationDisabled) {
                        // The non-null assertion relies on the handler being created in onCreate
                        // before the receiver is registered.
                        clientHandler!!.sendEmptyMessage(MSG_LOCATION_PERMISSON_NOT_GRANTED)
                    } else {
                        clientHandler!!.sendEmptyMessage(MSG_LOCATION_PERMISSON_GRANTED)
                    }
                }
            }
        }
    }

    /**
     * Written in onCreate and onDestroy and read by the broadcast receiver.
     */
    @Volatile
    private var clientHandler: ClientHandler? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // For request code 35, success only shows a toast, while refusal shows a toast and
            // closes the screen.
            35 -> {
                if (resultCode == Activity.RESULT_OK) {
                    showShortToast(R.string.rtksdk_toast_bt_enable)
                } else {
                    showShortToast(R.string.rtksdk_toast_bt_not_enable)
                    finish()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rtk_support_activity_permission)

        val intent = intent
        var title: String? = null
        if (intent != null) {
            // Without the extra, flags default to INDICATOR_NA and title stays null, so the
            // toolbar shows no title.
            indicatorFlags = intent.getIntExtra(EXTRA_KEY_INDICATOR, INDICATOR_NA)
            title = intent.getStringExtra(EXTRA_KEY_TITLE)
        }

        toolbar = findViewById<Toolbar>(R.id.toolbar_actionbar)
        if (toolbar != null) {
            toolbar!!.title = title
            setSupportActionBar(toolbar)
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
            }

            // The navigation icon goes straight to onBackPressed, without passing through
            // onOptionsItemSelected.
            toolbar!!.setNavigationOnClickListener { onBackPressed() }
        }

        // Mask test: an indicator of 0x03 has both bit 0x01 and bit 0x02 set, so both cards show.
        // The location and notification bits are never checked; those buttons are wired whatever
        // the flags.
        if ((indicatorFlags and INDICATOR_BACKGROUND_RUNNING) == INDICATOR_BACKGROUND_RUNNING) {
            findViewById<MaterialCardView>(R.id.backgroundRunningCardView).visibility = View.VISIBLE
            val btnSetBackgroundRunning =
                findViewById<MaterialButton>(R.id.btnSetBackgroundRunning)
            btnSetBackgroundRunning.setOnClickListener {
                PermissionHelper.goVendorSettings(this@PermissionActivity)
            }
        } else {
            findViewById<MaterialCardView>(R.id.backgroundRunningCardView).visibility = View.GONE
        }

        if ((indicatorFlags and INDICATOR_BATTERY_OPTIMIZATION) == INDICATOR_BATTERY_OPTIMIZATION) {
            findViewById<MaterialCardView>(R.id.batteryOptimizationCardView).visibility = View.VISIBLE
        } else {
            findViewById<MaterialCardView>(R.id.batteryOptimizationCardView).visibility = View.GONE
        }
        // The battery button depends only on whether the app is already exempt, not on whether its
        // card is visible.
        if (PermissionHelper.isIgnoringBatteryOptimizations(this)) {
            findViewById<MaterialButton>(R.id.btnSetBatteryOptimize).visibility = View.GONE
        } else {
            val btnSetBatteryOptimize = findViewById<MaterialButton>(R.id.btnSetBatteryOptimize)
            btnSetBatteryOptimize.visibility = View.VISIBLE
            btnSetBatteryOptimize.setOnClickListener {
                PermissionHelper.requestIgnoreBatteryOptimizations(
                    this@PermissionActivity,
                    REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATIONS
                )
            }
        }

        val btnSetLocation = findViewById<MaterialButton>(R.id.btnSetLocation)
        btnSetLocation!!.setOnClickListener { PermissionHelper.openLocation(this@PermissionActivity) }

        val btnSetNotification = findViewById<MaterialButton>(R.id.btnSetNotification)
        btnSetNotification!!.setOnClickListener { PermissionHelper.openPush(this@PermissionActivity) }

        // Bound to the main looper so that handleMessage changes views on the UI thread. This must
        // happen before registerReceiver below.
        clientHandler = ClientHandler(mainLooper)

        val filter = IntentFilter(LocationManager.MODE_CHANGED_ACTION)
        registerReceiver(locationModeReceiver, filter)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()

        try {
            // unregisterReceiver throws if the receiver is not registered; the error is only
            // logged, so teardown continues.
            unregisterReceiver(locationModeReceiver)
        } catch (e: Exception) {
            ZLogger.e(e.toString())
        }

        if (clientHandler != null) {
            // Drops pending location messages so none run after the activity is destroyed.
            clientHandler!!.removeCallbacksAndMessages(null)
            clientHandler = null
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId
        return true
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Rereads every state each time the screen returns to the foreground, for example after a
        // system settings page.
        refreshPermissionStates()
    }

    private fun refreshPermissionStates() {
        // This only hides the button; once onCreate has shown it, it stays visible until the
        // exemption is granted.
        if (PermissionHelper.isIgnoringBatteryOptimizations(this)) {
            findViewById<MaterialButton>(R.id.btnSetBatteryOptimize).visibility = View.GONE
        }
        if (PermissionHelper.isLocServiceEnable(this)) {
            // Location and notification buttons show on/off text in green or red to match the
            // current state.
            findViewById<MaterialButton>(R.id.btnSetLocation).setText(R.string.rtk_switchTextOn)
            findViewById<MaterialButton>(R.id.btnSetLocation).setTextColor(ContextCompat.getColor(this, R.color.material_green_500))
        } else {
            findViewById<MaterialButton>(R.id.btnSetLocation).setText(R.string.rtk_switchTextOff)
            findViewById<MaterialButton>(R.id.btnSetLocation).setTextColor(ContextCompat.getColor(this, R.color.material_red_500))
        }
        if (PermissionHelper.isNotificationEnabled(this)) {
            findViewById<MaterialButton>(R.id.btnSetNotification).setText(R.string.rtk_switchTextOn)
            findViewById<MaterialButton>(R.id.btnSetNotification).setTextColor(ContextCompat.getColor(this, R.color.material_green_500))
        } else {
            findViewById<MaterialButton>(R.id.btnSetNotification).setText(R.string.rtk_switchTextOff)
            findViewById<MaterialButton>(R.id.btnSetNotification).setTextColor(ContextCompat.getColor(this, R.color.material_red_500))
        }
    }

    inner class ClientHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Unlike refreshPermissionStates, these branches change only the text, not the
                // color.
                MSG_LOCATION_PERMISSON_GRANTED -> findViewById<MaterialButton>(R.id.btnSetLocation).setText(R.string.rtk_switchTextOn)
                MSG_LOCATION_PERMISSON_NOT_GRANTED -> findViewById<MaterialButton>(R.id.btnSetLocation).setText(R.string.rtk_switchTextOff)
                else -> Log.e(TAG, "received an unkown message : " + msg.what)
            }
        }
    }

    companion object {
        const val TAG = "PermissionActivity"

        const val EXTRA_KEY_TITLE = "title" // String
        const val EXTRA_KEY_INDICATOR = "indicator"

        const val INDICATOR_NA = 0x00
        const val INDICATOR_BACKGROUND_RUNNING = 0x01
        /**
         * Each flag is a separate bit (1, 2, 4, 8), so callers can combine them with or.
         */
        const val INDICATOR_BATTERY_OPTIMIZATION = 0x01 shl 1
        const val INDICATOR_LOCATION = 0x01 shl 2
        const val INDICATOR_NOTIFICATION = 0x01 shl 3

        private const val MSG_LOCATION_PERMISSON_GRANTED = 0x01
        /**
         * Sent only by locationModeReceiver and handled in ClientHandler.
         */
        private const val MSG_LOCATION_PERMISSON_NOT_GRANTED = 0x01 shl 1

        private const val REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATIONS = 0x01

        /**
         * Starts the activity instead of returning an instance. It sets no title extra, so the
         * toolbar title stays null.
         */
        fun newInstance(context: Context, indicator: Int) {
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(EXTRA_KEY_INDICATOR, indicator)
            context.startActivity(intent)
        }
    }
}
