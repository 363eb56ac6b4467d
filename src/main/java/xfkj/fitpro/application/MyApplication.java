package xfkj.fitpro.application;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.luck.picture.lib.app.PictureAppMaster;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.PictureSelectorEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import xfkj.fitpro.R;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.bluetooth.BleManager;
import xfkj.fitpro.db.DBModule;
import xfkj.fitpro.service.NotifyService;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.glide.GlideEngine;

/**
 * The concrete Application: sets up the shared context and the manual URL config, and offers the
 * helpers the rest of the app calls statically.
 */
public class MyApplication extends BaseApplication {
    private static final String TAG = "MyApplication";
    private static final String CHAT_CHANNEL_ID = "fitpro_msg";

    @Override
    public void onCreate() {
        context = getApplicationContext();
        appName = getString(R.string.app_name);
        Utils.init(this);
        super.onCreate();
        initManualUrlConfig();
        // The picture selector's pages take their image engine from getPictureSelectorEngine.
        PictureAppMaster.getInstance().setApp(this);
        // The watch service saves what the watch sends: the database opens before it starts.
        DBModule.getInstance().init(this);
        // The first getInstance starts the watch service (LeService).
        BleManager.getInstance();
    }

    /**
     * The picture selector's pages draw every picture through the Glide engine; no result
     * listener to fall back on.
     */
    @Override
    public PictureSelectorEngine getPictureSelectorEngine() {
        return new PictureSelectorEngine() {
            @Override
            public ImageEngine createEngine() {
                return new GlideEngine();
            }

            @Override
            public OnResultCallbackListener<LocalMedia> getResultCallbackListener() {
                return null;
            }
        };
    }

    public static Context getContext() {
        return context;
    }

    public static void Logdebug(String tag, String msg) {
        if (Constant.isDeubg) {
            Log.d(tag, msg);
        }
    }

    /**
     * Hands a map from the BLE parser to the app: the broadcast's action is the map's "action",
     * the map itself travels under "Datas". receiver.LeReceiver turns it into a Handler message
     * whose what is the map's "what".
     */
    public static void doSendBroadcast(Map<String, Object> map) {
        Intent intent = new Intent((String) map.get("action"));
        intent.setPackage(context.getPackageName());
        intent.putExtra("Datas", (Serializable) new HashMap<>(map));
        context.sendBroadcast(intent);
    }

    /**
     * Two digits for a date or time field: 5 gives "05", 12 gives "12".
     */
    public static String returnshi(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static void startNotifyService(Context ctx) {
        try {
            ctx.startService(new Intent(ctx, NotifyService.class));
        } catch (Exception e) {
            Log.e(TAG, "startNotifyService: " + e);
        }
    }

    /**
     * Synchronous GET through the backend client (so the server setting applies); returns the
     * body, or "" when the request fails.
     */
    public static String getRequset(String url) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpHelper.getInstance().getClient().newCall(request).execute()) {
            return response.body() != null ? response.body().string() : "";
        } catch (Exception e) {
            Log.e(TAG, "getRequset " + url + ": " + e);
            return "";
        }
    }

    public static void setWindowStatusBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Posts notification id with msg; tapping it opens cls.
     */
    public static void sendChatMsg(int id, String msg, Class<?> cls, boolean ongoing) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHAT_CHANNEL_ID, appName,
                    NotificationManager.IMPORTANCE_HIGH));
        }
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHAT_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(appName)
                .setContentText(msg)
                .setContentIntent(pendingIntent)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        manager.notify(id, builder.build());
    }

    public static void removeActivity_(Activity activity) {
        activity.finish();
    }
}
