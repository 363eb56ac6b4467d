package xfkj.fitpro.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import xfkj.fitpro.R;

/**
 * 全局唯一的加载框：新的加载框会替换旧的
 */
public class DialogHelper {
    private static LoadingDailog mDialog;

    public static void showDialog(Context context, int resId) {
        showDialog(context, context.getString(resId));
    }

    public static void showDialog(Context context, String message) {
        showDialog(context, message, 0, true);
    }

    public static void showDialog(Context context, String message, boolean cancelable) {
        showDialog(context, message, 0, cancelable);
    }

    /**
     * @param autoDismissTime 大于 0 时到时自动关闭
     */
    public static LoadingDailog showDialog(Context context, String message, long autoDismissTime, boolean cancelable) {
        hideDialog();
        mDialog = new LoadingDailog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .create(true, autoDismissTime);
        return mDialog;
    }

    public static void showLoadDialog(Context context) {
        showDialog(context, null, 0, true);
    }

    public static boolean isShown() {
        return mDialog != null && mDialog.isShowing();
    }

    public static void hideDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 对话框显示后调用：按钮文字统一使用应用的按钮颜色
     */
    public static void correctDialog(AlertDialog dialog) {
        int color = ContextCompat.getColor(dialog.getContext(), R.color.settings_dialog_button);
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int which : buttons) {
            if (dialog.getButton(which) != null) {
                dialog.getButton(which).setTextColor(color);
            }
        }
    }
}
