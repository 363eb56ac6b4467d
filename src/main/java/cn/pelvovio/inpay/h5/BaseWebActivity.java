package cn.pelvovio.inpay.h5;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import cn.pelvovio.inpay.pay.GoogleBillingManager;

/**
 * h5 页面：WebView 打开 h5_url，页面通过 PayJavascriptInterface 调起 Google Play 支付
 */
public class BaseWebActivity extends AppCompatActivity {
    public AgentWeb mAgentWeb;
    private WebView mWebView;

    public static void startH5(Context context, String openUrl) {
        context.startActivity(new Intent(context, BaseWebActivity.class).putExtra("h5_url", openUrl));
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new PayJavascriptInterface(this), "android");
        mAgentWeb = new AgentWeb(mWebView);
        // 连接 Google Play，支付前必须就绪
        GoogleBillingManager.Companion.getInstance().createClient(this);
        String url = getIntent().getStringExtra("h5_url");
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        GoogleBillingManager.Companion.getInstance().endConn();
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 页面要求登录时打开的登录页，由接入方提供
     */
    public Class<? extends AppCompatActivity> getLoginActivity() {
        return null;
    }

    public static class AgentWeb {
        private final JsAccessEntrace mJsAccessEntrace;

        AgentWeb(WebView webView) {
            mJsAccessEntrace = new JsAccessEntrace(webView);
        }

        public JsAccessEntrace getJsAccessEntrace() {
            return mJsAccessEntrace;
        }
    }

    /**
     * 调用页面里的 js 方法
     */
    public static class JsAccessEntrace {
        private final WebView mWebView;

        JsAccessEntrace(WebView webView) {
            mWebView = webView;
        }

        public void quickCallJs(String method) {
            mWebView.post(() -> mWebView.evaluateJavascript(method + "()", null));
        }
    }
}
