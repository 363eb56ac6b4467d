/*
 * Shows a bundled HTML page from the localized asset folder in a WebView, under a toolbar whose
 * title comes from an intent extra or, if enabled, from the loaded page. The intent supplies the
 * relative page path, the default title and the title-refresh flag. Links open in the same
 * WebView, and both the toolbar's up arrow and the back key walk back through the WebView history
 * before leaving the activity. The WebView state is saved and restored across recreation rather
 * than reloading the first page.
 */
package com.realsil.sdk.support.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.realsil.sdk.support.R;
import com.realsil.sdk.support.base.BaseActivity;
import com.realsil.sdk.support.utilities.LocaleManager;

public final class LocalAssetHtmlActivity extends BaseActivity {

    public static final String EXTRA_KEY_ASSET_URL = "url";
    public static final String EXTRA_KEY_DEFAULT_TITLE = "default_title";
    //true : refresh title with web title; otherwise, use default title.
    public static final String EXTRA_KEY_REFRESH_TITLE_ENABLED = "refresh_title_enabled";

    // Base url of the localized asset folder html-${language}.
    private static final String BASE_URL = "file:///android_asset/html-"
            + LocaleManager.getTranslatedAssetLanguage() + "/";

    public WebView webView;

    /**
     * Defaults used when no intent is present; when there is one, each field is replaced by its
     * extra.
     */
    public String assetUrl = "index.html";
    public String defaultTitle = "";
    public boolean refreshTitleEnabled = false;

    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rtk_activity_asset_html);

        Intent intent = getIntent();
        if (intent != null) {
            assetUrl = intent.getStringExtra(EXTRA_KEY_ASSET_URL);
            defaultTitle = intent.getStringExtra(EXTRA_KEY_DEFAULT_TITLE);
            refreshTitleEnabled = intent.getBooleanExtra(EXTRA_KEY_REFRESH_TITLE_ENABLED
                    , false);
        }

        // A missing or empty title falls back to the loading string until the page supplies one.
        if (TextUtils.isEmpty(defaultTitle)) {
            defaultTitle = getString(R.string.rtk_title_loading);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        toolbar.setTitle(defaultTitle);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // webView is assigned further down, before any click can arrive, so the lambda can read
        // it.
        toolbar.setNavigationOnClickListener((v) -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.help_contents);
        // Returning true after loading the URL in the same view keeps navigation inside this
        // WebView instead of handing links elsewhere.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // When refresh is off, the toolbar keeps the default title; when it is on, an
                // empty page title shows the help string.
                if (refreshTitleEnabled) {
                    if (!TextUtils.isEmpty(title)) {
                        toolbar.setTitle(title);
                    } else {
                        toolbar.setTitle(R.string.rtk_title_help);
                    }
                }
            }
        });

        // Loads the page only on a first creation; a restore brings back the saved WebView history
        // instead.
        if (savedInstanceState == null) {
            webView.loadUrl(BASE_URL + assetUrl);
        } else {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }
}
