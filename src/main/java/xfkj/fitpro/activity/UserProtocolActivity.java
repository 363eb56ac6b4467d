package xfkj.fitpro.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import xfkj.fitpro.R;
import xfkj.fitpro.api.Api;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;

/**
 * Shows the user agreement (extra "isUserProtocol" true) or the privacy policy (false or absent)
 * from the server's pages.
 */
public class UserProtocolActivity extends NewBaseActivity {
    WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_protocol;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mWebView = findViewById(R.id.webview);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        boolean isUserProtocol = getIntent().getBooleanExtra("isUserProtocol", false);
        setTitle(isUserProtocol ? R.string.user_protocol : R.string.private_protocol);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(HttpHelper.toServer(isUserProtocol ? Api.USER_PROTOCOL_CN : Api.PRIVACY_CN));
    }

    @Override
    public void initListener() {
    }
}
