package com.fenrozo.adv.sdk.callhelper.scheme;

import android.content.Context;
import android.telecom.TelecomManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallSchemeAcceptAPI26_23 implements ICallSchemeAccept {
    @Override
    public void acceptCall(Context context) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        TelecomManager telecomManager = (TelecomManager)
                context.getSystemService(Context.TELECOM_SERVICE);
        Class<?> clazz = Class.forName("android.telecom.TelecomManager");
        // The method is looked up by name at run time, and lookup failures reach the caller as the
        // declared exceptions.
        Method method = clazz.getMethod("acceptRingingCall");
        method.invoke(telecomManager);
    }
}
