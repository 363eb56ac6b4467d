// Stand-in for the "TU" mediation host SDK: base of a network adapter's init manager.
package com.torvolia.core.api;

import android.content.Context;

import java.util.Map;

public abstract class TUInitMediation {
    public abstract String getNetworkName();

    public abstract String getNetworkVersion();

    public abstract String getNetworkSDKClass();

    public String getAdapterVersion() {
        return "";
    }

    public int getAdapterBridgeVersion() {
        return 0;
    }

    public abstract void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback);

    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEuTraffic) {
        return false;
    }

    public static String getStringFromMap(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    public static int getIntFromMap(Map<String, Object> map, String key, int defaultValue) {
        Object value = map == null ? null : map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanFromMap(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof Boolean ? (Boolean) value : value != null && ("1".equals(value.toString()) || Boolean.parseBoolean(value.toString()));
    }
}
