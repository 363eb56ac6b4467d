package xfkj.fitpro.service;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;

import java.nio.charset.StandardCharsets;

import xfkj.fitpro.bluetooth.SendData;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.SaveKeyValues;

/**
 * 监听手机通知栏, 把打开了提醒开关的应用消息推送到手环
 */
public class NotifyService extends NotificationListenerService {

    private static final String TAG = "NotifyService";
    private static NotifyService instance;

    /**
     * 包名前缀, 提醒开关的 key; 下标即手环上的消息类型(与提醒开关的顺序一致)
     */
    private static final String[][] APPS = {
            {"com.android.incallui", "CALLState"},
            {"app.mms", "SMSState"},
            {"com.tencent.mm", "WECHATState"},
            {"com.tencent.mobileqq", "QQState"},
            {"com.facebook.katana", "FaceBookState"},
            {"com.twitter.android", "TwitterState"},
            {"com.skype.raider", "SkypeState"},
            {"jp.naver.line.android", "LineState"},
            {"com.whatsapp", "WhatsappState"},
            {"com.kakao.talk", "KakaoTalkState"},
            {"com.instagram.android", "INSTAGRAMState"},
            {"com.linkedin.android", "linkdedInState"},
            {"com.snapchat.android", "SNAPCHATState"},
            {"com.zhiliaoapp.musically", Constant.MESSAGE_NOTIFICATION_KEY_TIKTOK},
            {"org.telegram.messenger", "INSTATE_TELEGRAM"},
            {"ru.ok.android", "INSTATE_OK_RU"},
            {"com.vkontakte.android", "INSTATE_VK"},
            {"ru.gostinder", "INSTATE_TEN_CHAT"},
            {"com.viber.voip", "MSG_NOTIFY_STATE_VIBER"},
            {"com.facebook.orca", "MSG_NOTIFY_STATE_MESSENGER"},
            {"com.zing.zalo", "MSG_NOTIFY_STATE_ZALO"},
    };

    public static NotifyService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || sbn.isOngoing() || StringUtils.equals(sbn.getPackageName(), getPackageName())) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        if (text == null) {
            return;
        }
        sendNotifyPush(sbn.getPackageName(), (title == null ? "" : title + ":") + text, 0);
    }

    /**
     * 推送一条消息到手环
     *
     * @param packageName 应用包名(短信为 "app.mms")
     * @param content     内容
     * @param type        1 为新推送协议(0x12), 其它为 0x11
     */
    public static void sendNotifyPush(String packageName, String content, int type) {
        int index = getAppIndex(packageName);
        if (index < 0) {
            return;
        }
        if (!"1".equals(SaveKeyValues.getStringValues(APPS[index][1], "0"))) {
            Log.i(TAG, "push switch off:" + packageName);
            return;
        }
        if (Constant.mService == null || Constant.BleState != 1) {
            return;
        }
        byte[] text = content.getBytes(StandardCharsets.UTF_8);
        byte[] value = new byte[text.length + 1];
        value[0] = (byte) index;
        System.arraycopy(text, 0, value, 1, text.length);
        Constant.mService.commandPoolWrite(SendData.getSendPushRemindValue(type, value), "消息推送");
    }

    private static int getAppIndex(String packageName) {
        if (packageName == null) {
            return -1;
        }
        for (int i = 0; i < APPS.length; i++) {
            if (packageName.startsWith(APPS[i][0])) {
                return i;
            }
        }
        return -1;
    }
}
