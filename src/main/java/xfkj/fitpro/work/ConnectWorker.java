/*
 * Runs as a long-lived WorkManager job that loops every 25 seconds until it is stopped. Each pass
 * promotes the work to the foreground with a notification showing BLE connection state and step
 * counts. It then asks the shared service in Constant to check its GATT connection. When the work
 * is stopped, onStopped re-enqueues it through MyWorkManager unless the static stop flag says the
 * stop was deliberate.
 */
package xfkj.fitpro.work;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.fanjun.keeplive.receiver.NotificationClickReceiver;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.UIHelper;

public class ConnectWorker extends Worker {
    private final String TAG = "ConnectWorker";
    /**
     * Pause between loop passes in milliseconds, here 25 × 1000 = 25 000 ms.
     */
    private final long DURATION = 25 * 1000;
    /**
     * Set by MyWorkManager before cancelling and reset when a worker starts. While false, a
     * stopped worker restarts itself.
     */
    public static boolean stop;
    /**
     * Same id that ForegroundWorker passes to startForeground, so both paths post to one
     * notification slot.
     */
    private final int NOTIFICATION_ID = 13691;
    private NotificationManager notificationManager;
    /**
     * Channel id is prefixed with the package name to keep it specific to this app.
     */
    public static final String NOTIFICATION_CHANNEL_ID = AppUtils.getAppPackageName() + "connectworker.CHANNEL_ID";

    public ConnectWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.i(TAG, "============>>doWork");
        // Reset here rather than when the request is made: the work it replaced is cancelled
        // after that call returns, and its onStopped must still see true.
        stop = false;
        int count = 0;
        // isStopped is only checked between passes, so after cancellation the loop ends once the
        // current sleep returns or is broken.
        while (!isStopped()) {
            try {
                Log.i(TAG, "===========>>ConnectWorker:" + (count++));
                // Rebuilt on every pass so the notification text follows the current connection
                // state and step counts.
                setForegroundAsync(createForegroundInfo());
                if (Constant.mService != null)
                    Constant.mService.checkConnetGatt();
                Thread.sleep(DURATION);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only after the work has been stopped.
        Data output = new Data.Builder().putInt("ret", 123).build();
        return Result.success(output);
    }

    @Override
    public void onStopped() {
        Log.i(TAG, "============>>onStopped");
        super.onStopped();
        // A stop from anywhere other than stopConnectWorker leaves stop false, so the worker
        // schedules a fresh copy of itself.
        if(stop==false)
            MyWorkManager.startConnectWorker();
    }

    private ForegroundInfo createForegroundInfo() {
        String CONTENT=UIHelper.getString(R.string.today_steps)+":"+MySPUtils.getRealSteps();
        String Target=UIHelper.getString(R.string.target_steps)+":"+MySPUtils.getTargetSteps();

        // BleState 1 means connected; any other value shows as unconnected.
        String state=(Constant.BleState==1? UIHelper.getString(R.string.connected):UIHelper.getString(R.string.unconnected));
        // Step details are appended only when there are real steps, for example "connected"
        // followed by a newline and then "today:1200,target:8000" with the localized labels.
        if(MySPUtils.getRealSteps()>0) {
            state=state+"\n"+CONTENT+","+Target;
        }

        Context context = getApplicationContext();
        String title = AppUtils.getAppName();
        String cancel = context.getString(R.string.cancel);
        // This PendingIntent can be used to cancel the worker
        PendingIntent intent = WorkManager.getInstance(context)
                .createCancelPendingIntent(getId());

        // Notification channels exist from API 26 on. Creating a channel that already exists again
        // does not change it, so calling this on every pass is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createChannel();
        }

        int flag = 0;
        Intent intent2 = new Intent(this.getApplicationContext(), NotificationClickReceiver.class);
        intent2.setAction("CLICK_NOTIFICATION");
        // From API 31 on, a PendingIntent must declare its mutability. FLAG_UPDATE_CURRENT keeps
        // one intent and refreshes its extras.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;//API31以上添加PendingIntent.FLAG_IMMUTABLE
        } else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent2, flag);

        Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(title)
                .setContentIntent(pendingIntent)
                .setTicker(title)
                .setContentText(state)
                .setSmallIcon(AppUtils.getAppIconId())
                .setOngoing(true)
                // Add the cancel action to the notification which can
                // be used to cancel the worker
                .addAction(android.R.drawable.ic_delete, cancel, intent)
                .build();

        return new ForegroundInfo(NOTIFICATION_ID, notification);
    }

    private void createChannel() {
        // Create a Notification channel
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID
                , "ConnectWorker", NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(StringUtils.getString(R.string.app_name));
        notificationManager.createNotificationChannel(channel);
    }

}
