package com.fenrozo.adv.sdk.callhelper;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

public class HangUpTelephonyUtil {

    /**
     * The hidden ITelephony behind TelephonyManager, reached through its private getITelephony.
     */
    public static ITelephony getTelephonyService(Context context) throws Exception {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
        getITelephony.setAccessible(true);
        return (ITelephony) getITelephony.invoke(telephonyManager);
    }
}
