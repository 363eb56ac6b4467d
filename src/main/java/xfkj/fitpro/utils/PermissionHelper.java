package xfkj.fitpro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;

public class PermissionHelper {

    public static boolean isGreaterOrEqualAndroid13() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * 申请权限前说明用途；确定后由 onConfirm 发起申请。context 为空时用最上层的 Activity。
     */
    public static void showPermissionDialog(Context context, DialogInterface.OnClickListener onConfirm,
                                            String title, String message) {
        if (context == null) {
            context = ActivityUtils.getTopActivity();
        }
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onConfirm)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        DialogHelper.correctDialog(dialog);
    }
}
