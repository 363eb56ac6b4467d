package cn.pelvovio.inpay.utils

import android.app.AlertDialog
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import cn.pelvovio.inpay.R

/**
 * Loading and hint dialogs of the pay pages; they may be called from billing threads, so each runs on the UI thread.
 */
private var loadingDialog: AlertDialog? = null

fun AppCompatActivity.showLoadingExt() {
    runOnUiThread {
        if (isFinishing) return@runOnUiThread
        loadingDialog?.dismiss()
        val dialog = AlertDialog.Builder(this)
            .setView(ProgressBar(this))
            .setCancelable(false)
            .show()
        loadingDialog = dialog
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                dialog.dismiss()
                if (loadingDialog === dialog) loadingDialog = null
            }
        })
    }
}

fun AppCompatActivity.dismissLoadingExt() {
    runOnUiThread {
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}

fun AppCompatActivity.showHintDialogExt(message: String) {
    runOnUiThread {
        if (isFinishing) return@runOnUiThread
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
