/*
 * Posts a one-off foreground notification through the shared service in Constant, showing BLE
 * connection state and step counts. It skips the post when the state matches the last one it
 * recorded.
 */
package xfkj.fitpro.work;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.fanjun.keeplive.receiver.NotificationClickReceiver;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;

public class ForegroundWorker extends Worker {
    private final String TAG = "ForegroundWorker";
    private Context mContext;

    public ForegroundWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.i(TAG, "doWork");
        startNotifi();
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Log.i(TAG, "onStopped");
    }

    /**
     * Starts at -1 on each new instance, so on a fresh worker the check below skips only when
     * BleState itself is -1.
     */
    int lastStatus = -1;

    public void startNotifi() {
        if (lastStatus == Constant.BleState) {
            Log.i(TAG, "status same");
            return;
        }


        // When notifications are disabled, nothing is posted and lastStatus is left unchanged, so
        // a later call tries again.
        if (NotificationUtils.areNotificationsEnabled()) {
            String CONTENT = mContext.getString(R.string.today_steps) + ":" + MySPUtils.getRealSteps();
            String Target = mContext.getString(R.string.target_steps) + ":" + MySPUtils.getTargetSteps();
            String state = (Constant.BleState == 1 ? mContext.getString(R.string.connected) : mContext.getString(R.string.unconnected));
            if (MySPUtils.getRealSteps() > 0) {
                state = state + "\n" + CONTENT + "," + Target;
            }


            Intent intent2 = new Intent(this.getApplicationContext(), NotificationClickReceiver.class);
            intent2.setAction("CLICK_NOTIFICATION");
            // Built by the keep-alive library's helper. Tapping it broadcasts CLICK_NOTIFICATION
            // to NotificationClickReceiver.
            Notification notification = com.fanjun.keeplive.config.NotificationUtils.createNotification(mContext
                    , AppUtils.getAppName(), state, AppUtils.getAppIconId(), intent2);
            if (Constant.mService != null)
                Constant.mService.startForeground(13691, notification);

            // Recorded even when mService is null and nothing was shown.
            lastStatus = Constant.BleState;
        }

    }
}
