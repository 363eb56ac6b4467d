package com.fenrozo.adv.sdk.callhelper;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.fenrozo.adv.sdk.callhelper.scheme.CallSchemeAcceptADB;
import com.fenrozo.adv.sdk.callhelper.scheme.CallSchemeAcceptAPI19;
import com.fenrozo.adv.sdk.callhelper.scheme.CallSchemeAcceptAPI26;
import com.fenrozo.adv.sdk.callhelper.scheme.CallSchemeAcceptAPI26_23;
import com.fenrozo.adv.sdk.callhelper.scheme.ICallSchemeAccept;

/**
 * Answers a ringing call with the scheme that fits the Android version, falling back to the key event.
 */
public class CallHelper {

    private static final String TAG = "CallHelper";
    private static CallHelper sInstance;

    private final ICallSchemeAccept acceptScheme;

    private CallHelper() {
        if (Build.VERSION.SDK_INT >= 26) {
            acceptScheme = new CallSchemeAcceptAPI26();
        } else if (Build.VERSION.SDK_INT >= 23) {
            acceptScheme = new CallSchemeAcceptAPI26_23();
        } else {
            acceptScheme = new CallSchemeAcceptAPI19();
        }
    }

    public static synchronized CallHelper getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CallHelper();
        }
        return sInstance;
    }

    public void acceptCall(Context context) {
        try {
            acceptScheme.acceptCall(context);
        } catch (Exception e) {
            Log.e(TAG, "acceptCall failed, trying the key event: " + e);
            try {
                new CallSchemeAcceptADB().acceptCall(context);
            } catch (Exception ex) {
                Log.e(TAG, "acceptCall by key event failed: " + ex);
            }
        }
    }
}
