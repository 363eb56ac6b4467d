// Stand-in for Google Mobile Ads (next-gen SDK): registering a WebView for ads does nothing here.
package com.google.android.libraries.ads.mobile.sdk;

import android.webkit.WebView;

public class MobileAds {
    public static void registerWebView(WebView webView) {
    }
}
