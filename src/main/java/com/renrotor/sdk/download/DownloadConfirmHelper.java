/*
 * Supplies one shared listener that answers every download-confirm request by showing a WebView
 * confirmation dialog.
 */
package com.renrotor.sdk.download;

import android.app.Activity;

import com.renrotor.sdk.listener.UNADDownloadConfirmCallBack;
import com.renrotor.sdk.listener.UNADDownloadConfirmListener;

public class DownloadConfirmHelper {

    public static final UNADDownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new UNADDownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int confirmType, String url, UNADDownloadConfirmCallBack callBack) {

            // Creates a new dialog per request, bound to the calling Activity, and hands it the
            // URL and the caller's callback.
            new DownloadApkConfirmDialogWebView(activity, url, callBack).show();
        }
    };

}
