package com.renrotor.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.renrotor.sdk.dto.AdInfo;
import com.renrotor.sdk.listener.AdInfoListener;
import com.renrotor.sdk.utils.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Loads the app's ad config from the UNAD server, whose address is the setting "unad.server"
 * (for example http://localhost:8090): GET {server}/unad/config?appId=... answers the AdInfo JSON.
 * The last config is cached; it is used when the server cannot be reached and the previous
 * initialisation completed ("init_sdk_status" was "1").
 */
public class AdConfigHolder {

    public static final String SERVER_PROPERTY = "unad.server";
    private static final String TAG = "AdConfigHolder";
    private static final String CACHE_KEY = "ad_config";
    private static final AdConfigHolder INSTANCE = new AdConfigHolder();

    public static volatile AdInfo adInfo;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static AdConfigHolder getInstance() {
        return INSTANCE;
    }

    public static AdInfo getConfig() {
        return adInfo;
    }

    static String serverUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.trim().isEmpty() ? null : server.trim();
    }

    public void loadAdInfo(final String appId, final Application application, final AdInfoListener listener,
                           final String cachedInitStatus) {
        new Thread(() -> {
            PrefsHelper prefs = new PrefsHelper(application);
            String json = null;
            String error = null;
            try {
                json = fetch(appId);
            } catch (Exception e) {
                error = e.toString();
                Log.w(TAG, "config load failed: " + error);
            }
            AdInfo info = parse(json);
            if (info != null) {
                prefs.putString(CACHE_KEY, json);
            } else if ("1".equals(cachedInitStatus)) {
                info = parse(prefs.getString(CACHE_KEY, null));
            }
            final AdInfo result = info;
            final String message = error != null ? error : "invalid ad config";
            mainHandler.post(() -> {
                if (result == null) {
                    listener.error("A002", message);
                    return;
                }
                adInfo = result;
                listener.onAdLoadOk(result.getTencent(), result.getBytedance(), result.getAppname(), result.getKuaishou());
            });
        }, "unad-config").start();
    }

    private static String fetch(String appId) throws Exception {
        String server = serverUrl();
        if (server == null) {
            throw new IllegalStateException("no ad server set (" + SERVER_PROPERTY + ")");
        }
        URL url = new URL(server + "/unad/config?appId=" + URLEncoder.encode(appId == null ? "" : appId, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("ad config HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The config, or null when the text is missing or not an AdInfo with a status. */
    static AdInfo parse(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            AdInfo info = new Gson().fromJson(json, AdInfo.class);
            return info != null && info.getStatus() != null ? info : null;
        } catch (Exception e) {
            return null;
        }
    }
}
