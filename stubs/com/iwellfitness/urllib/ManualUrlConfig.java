// Stand-in for the vendor URL library com.iwellfitness.urllib (not served): the app's settings for manual/FAQ URLs, and opening such a URL in the app's web page.
package com.iwellfitness.urllib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ManualUrlConfig {
    private static final String TAG = "ManualUrlConfig";
    /** The setting that points the manual server at another address (this machine's backend). */
    public static final String SERVER_PROPERTY = "fitpro.server";
    private static final String DEFAULT_SERVER = "https://manual.fitband.example";

    private static Provider sProvider;

    public interface Provider {
        String getPackageName();

        String getDeviceVersion();

        boolean shouldShowAdv();
    }

    public static void init(Provider provider) {
        sProvider = provider;
    }

    static Provider getProvider() {
        if (sProvider == null) {
            throw new IllegalStateException("ManualUrlConfig.init was not called");
        }
        return sProvider;
    }

    static String getServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.isEmpty() ? DEFAULT_SERVER : server;
    }

    public static void openUrl(Context context, String url, String title) {
        openUrl(context, url, title, false);
    }

    /**
     * Opens url under title in the app's page that extends WebViewActivity. With withAdv the URL
     * carries the app's current ad setting.
     */
    public static void openUrl(Context context, String url, String title, boolean withAdv) {
        Class<?> page = findWebViewActivity(context);
        if (page == null) {
            Log.e(TAG, "openUrl: the app declares no WebViewActivity");
            return;
        }
        String target = withAdv ? ManualUrlUtils.applyAdvParam(url, getProvider().shouldShowAdv()) : url;
        Intent intent = new Intent(context, page);
        intent.putExtra("url", target);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Class<?> findWebViewActivity(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) {
                return null;
            }
            for (ActivityInfo activity : info.activities) {
                try {
                    Class<?> clazz = Class.forName(activity.name, false, context.getClassLoader());
                    if (WebViewActivity.class.isAssignableFrom(clazz)) {
                        return clazz;
                    }
                } catch (ClassNotFoundException e) {
                    Log.w(TAG, "findWebViewActivity: " + activity.name, e);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "findWebViewActivity", e);
        }
        return null;
    }
}
