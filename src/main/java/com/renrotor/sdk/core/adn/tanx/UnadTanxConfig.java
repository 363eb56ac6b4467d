package com.renrotor.sdk.core.adn.tanx;

import android.text.TextUtils;

public class UnadTanxConfig {

    public static boolean enabled = true;
    public static String appId; // 应用id
    public static String appKey; // 应用key
    public static String apiKey;

    /**
     * Expects "appId#appKey": "a#b" sets appId "a" and appKey "b". Any other part count keeps the
     * previous ids.
     */
    public static void parseConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        String[] splits = config.split("#");
        if (splits.length == 2) {
            appId = splits[0];
            appKey = splits[1];
        }
    }

    /**
     * 仅在 apiKey 尚未设置时，取第一个非空的参数
     */
    public static void initApiKey(String mParam, String slotParam, String rlapParam) {

        // Once set, later calls never replace apiKey.
        if (TextUtils.isEmpty(apiKey)) {
            if (!TextUtils.isEmpty(mParam)) {
                apiKey = mParam;
            } else if (!TextUtils.isEmpty(slotParam)) {
                apiKey = slotParam;
            } else if (!TextUtils.isEmpty(rlapParam)) {
                apiKey = rlapParam;
            }
        }
    }
}
