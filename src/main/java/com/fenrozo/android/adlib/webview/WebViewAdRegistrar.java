package com.fenrozo.android.adlib.webview;

import android.app.Activity;
import android.webkit.WebView;

/**
 * A provider that can register a WebView for ads and optimise its clicks.
 */
public interface WebViewAdRegistrar {

    void registerAndOptimizeClicks(Activity activity, WebView webView);

    boolean isReadyToRegister();
}
