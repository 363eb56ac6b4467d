package com.fenrozo.adv.sdk.callhelper;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.blankj.utilcode.util.Utils;

import java.lang.reflect.Method;

public class PhoneUtil {
    /**
     * 挂断电话
     */
    public static boolean endCall() {
        boolean flag = false;
        Context context = Utils.getApp();
        try {
            // From API 28, TelecomManager.endCall is used; older releases reach the hidden
            // ITelephony through reflection.
            if (Build.VERSION.SDK_INT >= 28) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                telecomManager.endCall();
                flag = true;
                Log.d(TAG, "telecomManager.endCall() finish");
            } else {
                TelephonyManager telephonyService = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // 获取类名
                String methodCLassName = telephonyService.getClass().getName();
                // 获取get方法对象
                Method getITelephony = Class.forName(methodCLassName).getDeclaredMethod("getITelephony");
                // 设置私有属性允许访问
                getITelephony.setAccessible(true);
                ITelephony iTelephony1 = (ITelephony) getITelephony.invoke(telephonyService);
                // If the service is null, the flag stays false and there is no fallback.
                if (iTelephony1 != null) {
                    // 断开电话
                    flag = iTelephony1.endCall();
                    Log.d(TAG, " telephonyService.endCall finish");
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception   error: " + e.getMessage());
            // 挂断失败，改为模拟按键事件
            flag = disconnectCall();
            e.printStackTrace();
        }
        return flag;
    }

    private static boolean disconnectCall() {
        try {
            Log.d(TAG, "input keyevent 6");
            Runtime.getRuntime().exec("input keyevent 6");
        } catch (Exception exc) {
            Log.d(TAG, "exc.printStackTrace");
            exc.printStackTrace();
            return false;
        }

        // True means the command was launched, not that the call ended.
        return true;
    }

    /**
     * 来电时直接接听
     */
    public static void answerPhone() {
        // Any failure, including a null telephony service, is only logged.
        try {
            Context context = Utils.getApp();
            ITelephony iTelephony = HangUpTelephonyUtil.getTelephonyService(context);
            iTelephony.answerRingingCall();// 接听电话
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    private final static String TAG = "PhoneUtil";
}
