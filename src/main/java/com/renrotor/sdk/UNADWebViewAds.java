/*
 * Sets up WebViews that show HTML ads and decides where their link clicks go. register changes
 * cookie and page settings and then hands the WebView to MobileAds on the main thread.
 * optimizeClicks installs a client whose URL checks end in handleUrl, as do the public
 * shouldOverrideUrlLoading overloads. Same-host web links load in place, links to another host
 * open in a Custom Tab, and any other scheme goes to an external activity, with a browser fallback
 * taken from intent or market links. The class keeps no state.
 */
package com.renrotor.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.libraries.ads.mobile.sdk.MobileAds;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Registers HTML WebViews with {@link MobileAds#registerWebView(WebView)} and
 * routes clicks that leave the current page out of the WebView.
 */
public final class UNADWebViewAds {

    private static final String TAG = "UNADWebViewAds";
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final String MARKET = "market";

    private UNADWebViewAds() {
    }

    /**
     * Returning true from either override keeps the WebView from loading the URL, and false lets
     * it load. Both forms parse the URL to a Uri and pass it to handleUrl.
     */
    public static WebViewClient createOptimizedWebViewClient(final Activity activity) {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request == null || request.getUrl() == null) {
                    return false;
                }

                return handleUrl(activity, view, request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    return false;
                }

                return handleUrl(activity, view, Uri.parse(url));
            }
        };
    }

    private static Uri getFallbackUri(Uri uri) {
        String scheme = uri.getScheme();
        if ("intent".equalsIgnoreCase(scheme)) {
            try {
                Intent intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
                String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                return TextUtils.isEmpty(fallbackUrl) ? null : Uri.parse(fallbackUrl);
            } catch (URISyntaxException exception) {
                Log.d(TAG, "Invalid intent url: " + uri, exception);
                return null;
            }
        }

        if (MARKET.equalsIgnoreCase(scheme)) {
            String packageName = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(packageName)) {
                return Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            }

            String marketUrl = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(marketUrl)) {
                return Uri.parse(marketUrl);
            }
        }

        return null;
    }

    /**
     * Host of the page now shown, parsed with java.net. Empty input, a string that fails to parse,
     * or a scheme with no URL handler such as about:blank gives null.
     */
    private static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return new URI(url).toURL().getHost();
        } catch (URISyntaxException | MalformedURLException ignored) {
            return null;
        }
    }

    /**
     * Returns true when the click is handled outside the WebView. If the current host is a, an
     * https link to a returns false and loads in place, a link to host b opens a Custom Tab, and a
     * tel: or intent: link goes to openExternalScheme. A web link also returns false when the
     * current host is unknown.
     */
    private static boolean handleUrl(Activity activity, WebView view, Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();

        if (TextUtils.isEmpty(scheme) && TextUtils.isEmpty(host)) {
            return false;
        }

        if (HTTP.equalsIgnoreCase(scheme) || HTTPS.equalsIgnoreCase(scheme)) {
            String currentUrl = view == null ? null : view.getUrl();
            String currentHost = getHost(currentUrl);
            if (!TextUtils.isEmpty(currentHost) && !currentHost.equalsIgnoreCase(host)) {
                openCustomTab(activity, uri);
                return true;
            }
            return false;
        }

        // Returns true even if nothing could be opened, so a non-web URL never loads inside the
        // WebView.
        openExternalScheme(activity, uri);
        return true;
    }

    /**
     * Any runtime failure launching the tab, including having no browser, falls back to a plain
     * view intent.
     */
    private static void openCustomTab(Activity activity, Uri uri) {
        try {
            new CustomTabsIntent.Builder().build().launchUrl(activity, uri);
        } catch (RuntimeException exception) {
            openIntent(activity, new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Tries the URI as it is first. Only when no activity starts does it open the fallback address
     * in a Custom Tab, and with no fallback the click is dropped.
     */
    private static void openExternalScheme(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (openIntent(activity, intent)) {
            return;
        }

        Uri fallbackUri = getFallbackUri(uri);
        if (fallbackUri != null) {
            openCustomTab(activity, fallbackUri);
        }
    }

    private static boolean openIntent(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException exception) {
            Log.d(TAG, "No activity found for intent: " + intent, exception);
            return false;
        } catch (RuntimeException exception) {
            Log.d(TAG, "Failed to open intent: " + intent, exception);
            return false;
        }
    }

    public static void optimizeClicks(Activity activity, WebView webView) {
        if (activity == null || webView == null) {
            return;
        }

        webView.setWebViewClient(createOptimizedWebViewClient(activity));
    }

    public static void register(WebView webView) {
        if (webView == null) {
            return;
        }

        runOnMainThread(() -> registerOnMainThread(webView));
    }

    /**
     * On the main thread the click client is set right away; off it, registration and the click
     * client are both posted to the main thread.
     */
    public static void registerAndOptimizeClicks(Activity activity, WebView webView) {
        register(webView);
        runOnMainThread(() -> optimizeClicks(activity, webView));
    }

    /**
     * Runs the task inline on the main looper's thread; on any other thread it posts the task
     * there and returns without waiting.
     */
    private static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /**
     * Turns on third-party cookies, JavaScript, DOM storage and media playback without a user
     * gesture, and then registers the WebView with MobileAds.
     */
    private static void registerOnMainThread(WebView webView) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        MobileAds.registerWebView(webView);
    }

    /**
     * Entry points for callers that keep their own WebViewClient. Each overload reduces its input
     * to a Uri and reaches handleUrl; null or empty input returns false, so the WebView loads as
     * usual.
     */
    public static boolean shouldOverrideUrlLoading(
            Activity activity,
            WebView webView,
            WebResourceRequest request) {
        if (request == null || request.getUrl() == null) {
            return false;
        }

        return shouldOverrideUrlLoading(activity, webView, request.getUrl());
    }

    public static boolean shouldOverrideUrlLoading(Activity activity, WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return shouldOverrideUrlLoading(activity, webView, Uri.parse(url));
    }

    public static boolean shouldOverrideUrlLoading(Activity activity, WebView webView, Uri uri) {
        if (activity == null || uri == null) {
            return false;
        }

        return handleUrl(activity, webView, uri);
    }
}
