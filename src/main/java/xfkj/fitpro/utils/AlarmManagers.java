/*
 * Schedules, repeats and cancels broadcast alarms through the system AlarmManager. Every alarm
 * carries the same action string, and only the request code passed as mID tells them apart. Each
 * path first registers the shared receiver, so when an alarm fires its broadcast starts the notify
 * service and queries the BLE connection state. Cancelling rebuilds the same PendingIntent from
 * action and request code, so it matches an alarm set earlier with that mID. From Android 12 (API
 * 31) the exact-alarm permission is checked, and the user is sent to this package's settings page
 * to grant it.
 */
package xfkj.fitpro.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import xfkj.fitpro.application.MyApplication;
import xfkj.fitpro.bluetooth.BleManager;

public class AlarmManagers {
    public final static String alarmAction = "setAlarmAction";
    private final static String TAG = "AlarmManagers";
    /**
     * The receiver is registered as a side effect on every call, so the send and cancel methods
     * all listen for the alarm action before they use the AlarmManager.
     */
    static public AlarmManager getAlarmManager() {
        regAlarmReceiver(true);
        return (AlarmManager) MyApplication.getContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * wakeupType is an AlarmManager clock type and triggerAtTime is read in that clock's time
     * base. A second call with the same mID matches the same PendingIntent, so it replaces the
     * earlier one-shot alarm.
     */
    static public void sendAlarmBroadcast(int mID, int wakeupType, long triggerAtTime){
        AlarmManager alarmManager = getAlarmManager();

        Intent intent = new Intent();
        intent.setAction(alarmAction);

        //针对Android12，需要添加FLAG_IMMUTABLE/FLAG_MUTABLE中的一个
        PendingIntent pi;
        // From API 31 a mutability flag is mandatory; FLAG_UPDATE_CURRENT keeps reusing the
        // existing PendingIntent for this request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(MyApplication.getContext(), mID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            pi = PendingIntent.getBroadcast(MyApplication.getContext(), mID, intent, 0);
        }

        alarmManager.set(wakeupType, triggerAtTime, pi);
    }

    static public void cancelAlarmBroadcast(int mID){
        AlarmManager alarmManager = getAlarmManager();

        Intent intent = new Intent();
        intent.setAction(alarmAction);

        //针对Android12，需要添加FLAG_IMMUTABLE/FLAG_MUTABLE中的一个
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(MyApplication.getContext(), mID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            pi = PendingIntent.getBroadcast(MyApplication.getContext(), mID, intent, 0);
        }

        // Cancel removes only an alarm whose PendingIntent equals this rebuilt one, which needs
        // the same action and request code as in the send methods.
        alarmManager.cancel(pi);
    }

    static public void sendRepeatAlarmBroadcast(int mID, int wakeupType, long startTime, long interval){
        AlarmManager alarmManager;
        alarmManager = getAlarmManager();

        Intent intent = new Intent();
        intent.setAction(alarmAction);

        //针对Android12，需要添加FLAG_IMMUTABLE/FLAG_MUTABLE中的一个
        PendingIntent pi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getBroadcast(MyApplication.getContext(), mID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else {
            pi = PendingIntent.getBroadcast(MyApplication.getContext(), mID, intent, 0);
        }

        // The first broadcast comes at startTime and then one every interval milliseconds in the
        // chosen clock.
        alarmManager.setRepeating(wakeupType, startTime, interval, pi);
    }

    /**
     * 注册或注销闹钟广播接收器
     */
    static public void regAlarmReceiver(boolean isReg){
        if (isReg) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(alarmAction);
            RegisterReceiverHelper.registerReceiver(MyApplication.getContext(), AlarmReceiver, intentFilter);
        }else {
            // The framework throws IllegalArgumentException when unregistering a receiver that is
            // not registered.
            MyApplication.getContext().unregisterReceiver(AlarmReceiver);
        }
    }
    /**
     * Single receiver shared by every alarm set here; it acts only when the action equals
     * alarmAction.
     */
    static private BroadcastReceiver AlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals(alarmAction)) {
                MyApplication.Logdebug(TAG, "监听闹钟定时广播--action-->"+action);
                MyApplication.startNotifyService(context);
                BleManager.getInstance().getConnetedBleState();
            }
        }
    };

    /**
     * Below API 31 there is no exact-alarm permission, so the method reports true.
     */
    static public boolean hasRequirePermission(){
        //Android 12 起需要精确闹钟权限
        AlarmManager alarmMgr = (AlarmManager) Utils.getApp().getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return  alarmMgr.canScheduleExactAlarms();

        }else {

            return true;
        }
    }

    static public void requireAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            startExactAlarmSettings();
        }
    }

    /**
     * The package: URI opens this app's own entry on the exact-alarm settings screen.
     */
    private static void startExactAlarmSettings() {
        Uri data = Uri.parse("package:" + AppUtils.getAppPackageName());
        ActivityUtils.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, data));
    }
}
