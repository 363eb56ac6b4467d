package com.renrotor.sdk.listener;

/**
 * Result of loading the remote ad config.
 */
public interface AdInfoListener {

    void onAdLoadOk(String gdtId, String csjId, String appName, String ksId);

    void error(String code, String msg);
}
