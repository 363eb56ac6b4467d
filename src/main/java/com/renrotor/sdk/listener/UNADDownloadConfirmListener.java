package com.renrotor.sdk.listener;

import android.app.Activity;

/**
 * Asks the user before an ad downloads an app.
 */
public interface UNADDownloadConfirmListener {

    void onDownloadConfirm(Activity activity, int confirmType, String url, UNADDownloadConfirmCallBack callBack);
}
