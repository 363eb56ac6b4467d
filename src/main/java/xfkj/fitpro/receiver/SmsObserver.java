/*
 * Forwards incoming SMS messages to the band. When the SMS provider reports a change, the code
 * reads the first row that the inbox query returns, replaces the sender address with a contact
 * name where one is found, and pushes "name:body" through NotifyService. Changes that arrive too
 * close together are dropped.
 */
package xfkj.fitpro.receiver;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import xfkj.fitpro.service.NotifyService;
import xfkj.fitpro.utils.NoFastClickUtils;
import xfkj.fitpro.utils.NotifiUtils;

/**
 * 监听短信
 */
public class SmsObserver extends ContentObserver {

    private final String TAG = SmsObserver.class.getSimpleName();
    Context context;
    public SmsObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }
    /**
     * Holds the last "name:body" text that passed the throttle and was forwarded.
     */
    String lastContent;
    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        LogUtils.i(TAG,"=========uri:"+uri+";selfChange:"+selfChange);
        // A null URI and changes under the raw SMS path are ignored, so only other SMS changes
        // trigger an inbox read.
        if(uri==null || uri.toString().contains("content://sms/raw")){
            return;
        }

        // 读取收件箱中的短信，转发到手环
        try {
            ContentResolver cr = context.getContentResolver();
            // No projection, filter or sort order is given, so the message read is whichever row
            // the provider returns first.
            Cursor cursor = cr.query(Uri.parse("content://sms/inbox"), null, null, null, null);
            if (cursor == null) {
                return;
            }
            // On an empty inbox the cursor is closed here, because the finally block below only
            // covers the non-empty path.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            try {
            String address = cursor.getString(cursor.getColumnIndex("address"));
            String body = cursor.getString(cursor.getColumnIndex("body"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            StringBuilder sb = new StringBuilder();
            sb.append("address=" + address);
            sb.append(", body=" + body);
            sb.append(", date=" + date);
            LogUtils.i(TAG, "短信内容:" + sb + ";disSecond:");
            // If no contact matches, the raw address is used as the sender label.
            String name = NotifiUtils.getContactName(Utils.getApp(), address);
            if (name == null) {
                name = address;
            }
            if (body == null) {
                body = "";
            }
            String content = name + ":" + body;
            if (content != null)
                if (!NoFastClickUtils.isFastClick()) {
                    LogUtils.i(TAG, "发送短信到手环!");
                    lastContent = content;
                    // The push happens only while the service instance exists; otherwise the
                    // message is dropped.
                    if (NotifyService.getInstance() != null) {
                        NotifyService.sendNotifyPush("app.mms", content, 0);
                    }
                } else {
                    LogUtils.i(TAG, "短信发送过快!");
                }
            } finally {
                cursor.close();
            }

        } catch (SecurityException e) {
            // A missing SMS permission surfaces here and is logged, while other failures are
            // written to the log file below.
            Log.e(TAG, "获取短信权限失败", e);
        } catch (Exception e) {
            LogUtils.file(TAG, "获取短信出现异常:" + e.toString());
            e.printStackTrace();
        }
    }
}
