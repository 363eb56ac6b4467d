package xfkj.fitpro.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import xfkj.fitpro.R;

/**
 * 运动中保持定位的前台服务：界面退到后台时 GPS 仍可记录轨迹
 */
public class SportLocationForegroundService extends Service {
    private static final String TAG = "SportLocationService";
    private static final String CHANNEL_ID = "sport_location";
    private static final int NOTIFICATION_ID = 13692;

    public static void start(Context context) {
        ContextCompat.startForegroundService(context, new Intent(context, SportLocationForegroundService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, SportLocationForegroundService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.sport_location_channel), NotificationManager.IMPORTANCE_LOW);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle(getString(R.string.sport_location_running))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        try {
            startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            Log.e(TAG, "startForeground: " + e);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
