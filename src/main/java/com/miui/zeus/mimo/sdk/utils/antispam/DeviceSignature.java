/*
 * Produces two kinds of device data. fetchSignature calls a content provider method, parses the
 * returned JSON and caches one of its string fields in static state. It makes that query at most
 * once per process, even when the query fails. buildDeviceInfo fills a JSONObject with the
 * platform SDK level, the app identifiers joined into one string, and the SDK version code and
 * name from MimoSdkInitHolder.
 */
package com.miui.zeus.mimo.sdk.utils.antispam;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.Logger;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.miui.zeus.mimo.sdk.utils.android.ApkTools;

import ijiami_1011.s.s.s;

import java.util.List;

import org.json.JSONObject;

/**
 * 设备特征标记
 */
public class DeviceSignature {

    private static final String logTag = s.d(new byte[]{}, "");

    private static final String providerMethod = s.d(new byte[]{}, "");

    private static final String resultKey = s.d(new byte[]{}, "");

    private static final String signatureJsonKey = s.d(new byte[]{}, "");

    /**
     * Joins the identifiers in list order with a fixed separator, so [a, b, c] becomes a, sep, b,
     * sep, c. Returns null only for a null or empty list, and getAppIdentifiers never returns one
     * because it always appends an entry.
     */
    private static String joinAppIdentifiers(Context context) {
        List<String> identifiers = ApkTools.getAppIdentifiers(context);
        String result = null;
        if (identifiers != null && identifiers.size() > 0) {
            boolean firstJoin = true;
            String compat = s.d(new byte[]{}, "");
            for (String name : identifiers) {
                if (firstJoin) {
                    firstJoin = false;
                    result = name;
                } else {
                    result += compat + name;
                }
            }
        }
        return result;
    }

    /**
     * Once shouldQuery is cleared it is never set again. Later calls therefore return whatever was
     * cached, which may be null.
     */
    private static boolean shouldQuery = true;
    private static String cachedSignature = null;

    public static String fetchSignature(Context context) {
        // 第一次访问的时候获取
        if (TextUtils.isEmpty(cachedSignature)    // 为空
            && shouldQuery   // 允许查询
        ){
            // Cleared before the query starts, so an exception thrown below still blocks every
            // retry.
            shouldQuery =false;
            ContentResolver cr = context.getContentResolver();
            ContentProviderClient client = null;
            try {
                client = cr.acquireContentProviderClient(Uri.parse(s.d(new byte[]{}, "")));
                // If acquireContentProviderClient returned null, this call throws. The exception
                // is caught and logged below, and the cache stays null.
                Bundle solution = client.call(providerMethod, "", new Bundle());
                String resultJson = solution.getString(resultKey);
                // The cache is set only for a non-empty result string. JSON that lacks the key
                // throws JSONException, which is caught below.
                if(!TextUtils.isEmpty(resultJson)){
                    JSONObject jbOut = new JSONObject(resultJson);
                    cachedSignature = jbOut.getString(signatureJsonKey);
                }
            } catch (Exception e) {
                Logger.error(logTag, s.d(new byte[]{}, ""), e);
            } finally {
                // Closes the client on every path where one was acquired, including failures.
                if(client!=null) {
                    client.close();
                }
            }
        }

        return cachedSignature;
    }

    /**
     * 获取设备信息
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject jbInfo = new JSONObject();
        // If any put fails, the error is logged and the object is returned with only the keys
        // added before the failure.
        try {
            jbInfo.put(s.d(new byte[]{}, ""), Build.VERSION.SDK_INT);
            jbInfo.put(s.d(new byte[]{}, ""), joinAppIdentifiers(context));
            jbInfo.put(s.d(new byte[]{}, ""), MimoSdkInitHolder.getVersionCode());
            jbInfo.put(s.d(new byte[]{}, ""), MimoSdkInitHolder.getVersionName());
        } catch (Throwable th) {
            Logger.error(logTag, s.d(new byte[]{}, ""), th);
        }

        // The assembled info is logged only when debug mode is on.
        if(MimoSdkInitHolder.isDebugOn()){
            Logger.debug(logTag, s.d(new byte[]{}, "") + jbInfo.toString());
        }

        return jbInfo;
    }
}
