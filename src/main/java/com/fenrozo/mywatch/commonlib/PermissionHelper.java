package com.fenrozo.mywatch.commonlib;

import android.app.Activity;
import android.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;

/**
 * Explains why permissions are needed before asking for them.
 */
public class PermissionHelper {

    /**
     * Grants at once when every permission is held; otherwise shows the reason on the top activity
     * and requests the permissions when the user agrees (a refusal counts as denied).
     */
    public static void showPermissionDialogRequestPermissions(final PermissionUtils.SimpleCallback callback,
                                                             String reason, final String[] permissions) {
        if (PermissionUtils.isGranted(permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onDenied();
            }
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(reason)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        PermissionUtils.permission(permissions).callback(callback).request())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (callback != null) {
                        callback.onDenied();
                    }
                })
                .show();
    }
}
