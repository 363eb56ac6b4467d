package com.renrotor.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the SDK's ad events (request, loaded, exposure, click, reward, error) and posts them in
 * batches to the UNAD server ({server}/unad/report, see AdConfigHolder) once start() has run: every
 * 30 s, and at once when an error ends a load. Events wait in memory while there is no server or
 * the post fails (at most 500).
 */
public class AdEventReporter {

    private static final String TAG = "AdEventReporter";
    private static final long FLUSH_INTERVAL_MS = 30_000;
    private static final int MAX_PENDING = 500;
    private static final AdEventReporter INSTANCE = new AdEventReporter();

    private final List<JSONObject> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String appId = "";
    private String packageName = "";
    private boolean started;

    private final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flush();
            handler.postDelayed(this, FLUSH_INTERVAL_MS);
        }
    };

    public static AdEventReporter getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
        this.appId = appId == null ? "" : appId;
        this.packageName = application.getPackageName();
    }

    /** An SDK-level error, not tied to an ad unit. */
    public void reportError(Context context, String msg) {
        add("error", "", "unadsdk", "", msg);
        flushIfStarted();
    }

    /** A load error of an ad unit; key is "source#code#message". */
    public void reportError(Context context, String adUnitId, String key, String fmt) {
        add("error", adUnitId, key == null ? "" : key.split("#", 2)[0], fmt, key);
        flushIfStarted();
    }

    /** An ad event of a unit (see AdBase). */
    void reportEvent(String event, String adUnitId, String adn, String fmt) {
        add(event, adUnitId, adn, fmt, null);
    }

    public synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        handler.post(flushTask);
    }

    private void flushIfStarted() {
        synchronized (this) {
            if (!started) {
                return;
            }
        }
        flush();
    }

    private synchronized void add(String event, String adUnitId, String adn, String fmt, String msg) {
        try {
            JSONObject item = new JSONObject();
            item.put("event", event);
            item.put("adUnitId", adUnitId == null ? "" : adUnitId);
            item.put("adn", adn == null ? "" : adn);
            item.put("format", fmt == null ? "" : fmt);
            if (msg != null) {
                item.put("msg", msg);
            }
            item.put("time", System.currentTimeMillis());
            if (pending.size() >= MAX_PENDING) {
                pending.remove(0);
            }
            pending.add(item);
        } catch (Exception e) {
            Log.w(TAG, "event dropped: " + e);
        }
    }

    private void flush() {
        final String server = AdConfigHolder.serverUrl();
        final List<JSONObject> batch;
        synchronized (this) {
            if (server == null || pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        new Thread(() -> {
            try {
                JSONObject body = new JSONObject();
                body.put("appId", appId);
                body.put("package", packageName);
                body.put("events", new JSONArray(batch));
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/unad/report").openConnection();
                int code;
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    code = connection.getResponseCode();
                } finally {
                    connection.disconnect();
                }
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("HTTP " + code);
                }
            } catch (Exception e) {
                Log.w(TAG, "report failed, kept for the next round: " + e);
                synchronized (AdEventReporter.this) {
                    pending.addAll(0, batch);
                    while (pending.size() > MAX_PENDING) {
                        pending.remove(pending.size() - 1);
                    }
                }
            }
        }, "unad-report").start();
    }
}
