package com.renrotor.sdk.listener;

/**
 * The user's answer to an app-download confirmation.
 */
public interface UNADDownloadConfirmCallBack {

    void onConfirm();

    void onCancel();
}
