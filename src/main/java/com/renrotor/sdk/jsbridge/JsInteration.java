package com.renrotor.sdk.jsbridge;

import android.webkit.JavascriptInterface;

/**
 * The "android" object of the game page: the page calls android.callNative("playVideoAd") or
 * android.callNative("wxLogin"), which is handed to the listener.
 */
public class JsInteration {

    public interface OnJSCallListener {
        void onJSCall(String name);
    }

    private OnJSCallListener listener;

    public void setListener(OnJSCallListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void callNative(String name) {
        if (listener != null && name != null) {
            listener.onJSCall(name);
        }
    }
}
