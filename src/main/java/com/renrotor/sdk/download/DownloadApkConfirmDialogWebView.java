package com.renrotor.sdk.download;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.renrotor.sdk.R;
import com.renrotor.sdk.listener.UNADDownloadConfirmCallBack;

/**
 * Asks before an ad downloads an app: shows the app's info page (url) with a confirm button.
 * Confirm answers onConfirm; closing the dialog in any other way answers onCancel.
 */
public class DownloadApkConfirmDialogWebView extends Dialog {

    private final UNADDownloadConfirmCallBack callBack;
    private boolean answered;

    public DownloadApkConfirmDialogWebView(Activity activity, String url, UNADDownloadConfirmCallBack callBack) {
        super(activity, R.style.UNADDownloadConfirmDialogFullScreen);
        this.callBack = callBack;
        setContentView(R.layout.unad_download_confirm_dialog);
        final View progress = findViewById(R.id.download_confirm_progress_bar);
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                progress.setVisibility(View.GONE);
            }
        });
        ((FrameLayout) findViewById(R.id.download_confirm_content)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        findViewById(R.id.download_confirm_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.download_confirm_confirm).setOnClickListener(v -> {
            answer(true);
            dismiss();
        });
        setOnDismissListener(dialog -> {
            answer(false);
            ((FrameLayout) findViewById(R.id.download_confirm_content)).removeView(webView);
            webView.destroy();
        });
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void answer(boolean confirmed) {
        if (answered || callBack == null) {
            return;
        }
        answered = true;
        if (confirmed) {
            callBack.onConfirm();
        } else {
            callBack.onCancel();
        }
    }
}
