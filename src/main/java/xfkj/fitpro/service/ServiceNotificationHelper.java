package xfkj.fitpro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Map;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.DateUtils;
import xfkj.fitpro.utils.SaveKeyValues;

/**
 * 蓝牙服务的常驻通知: 连接状态与今日步数/目标, 静音
 */
public class ServiceNotificationHelper {

    private static final String TAG = "ServiceNotification";
    private static final int NOTIFICATION_ID = 13691;
    private static final String CHANNEL_ID = "ble_service";

    public static void notification(Service service) {
        if (service == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.ble_notify_channel), NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        Map<String, Object> date = DateUtils.getDate();
        String day = date.get("month").toString() + date.get("day").toString();
        int steps = SaveKeyValues.getIntValues("steps_values" + day, 0);
        int goal = SaveKeyValues.getIntValues("step", 5000);
        String state = service.getString(Constant.BleState == 1 ? R.string.ble_notify_connected : R.string.ble_notify_disconnected);

        Intent launch = service.getPackageManager().getLaunchIntentForPackage(service.getPackageName());
        PendingIntent pendingIntent = launch == null ? null
                : PendingIntent.getActivity(service, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentTitle(state)
                .setContentText(service.getString(R.string.ble_notify_steps, steps, goal))
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setSound(null)
                .setOnlyAlertOnce(true)
                .build();
        try {
            service.startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            // 后台不允许启动前台服务时只显示通知
            Log.e(TAG, "startForeground: " + e);
            manager.notify(NOTIFICATION_ID, notification);
        }
    }
}
