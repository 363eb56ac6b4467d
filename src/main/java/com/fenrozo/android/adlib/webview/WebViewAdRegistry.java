package com.fenrozo.android.adlib.webview;

/**
 * Holds the registrar of the current ad provider; AdManager.setProvider sets or clears it.
 */
public class WebViewAdRegistry {

    private static WebViewAdRegistrar registrar;

    private WebViewAdRegistry() {
    }

    public static synchronized void setRegistrar(WebViewAdRegistrar webViewAdRegistrar) {
        registrar = webViewAdRegistrar;
    }

    public static synchronized void clearRegistrar() {
        registrar = null;
    }
}
