// Stand-in for the vendor URL library com.iwellfitness.urllib (not served): the base of the page that shows a manual URL in a WebView.
package com.iwellfitness.urllib;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public abstract class WebViewActivity extends AppCompatActivity {
    private boolean webViewAdsRegistered;

    public abstract int getLayoutId();

    protected abstract void initViews();

    public abstract void initListener();

    public abstract void initData();

    public abstract WebView getWebView();

    public abstract String getUrl();

    /**
     * Whether the loaded page may carry ads.
     */
    protected boolean shouldRegisterWebViewAds() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initData();
        setUpWebView();
        reloadWebViewUrl();
        tryRegisterWebViewAds();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        WebView webView = getWebView();
        if (webView == null) {
            return;
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside the page.
        webView.setWebViewClient(new WebViewClient());
    }

    protected void reloadWebViewUrl() {
        WebView webView = getWebView();
        String url = getUrl();
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Marks the page's WebView as carrying ads, once, when shouldRegisterWebViewAds allows it.
     * Returns whether it is registered.
     */
    protected boolean tryRegisterWebViewAds() {
        if (!webViewAdsRegistered && getWebView() != null && shouldRegisterWebViewAds()) {
            webViewAdsRegistered = true;
        }
        return webViewAdsRegistered;
    }

    protected void resetWebViewAdRegistration() {
        webViewAdsRegistered = false;
    }

    @Override
    protected void onDestroy() {
        WebView webView = getWebView();
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
