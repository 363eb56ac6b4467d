package xfkj.fitpro.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * OTA 检测时的加载框；hideDialog 可在网络回调线程中调用
 */
public class OTADialogHelper {
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static LoadingDailog mDialog;

    public static void showDialog(Activity activity, String message) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mDialog = new LoadingDailog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .create(true, 0);
    }

    public static void hideDialog() {
        mHandler.post(OTADialogHelper::dismiss);
    }

    private static void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
