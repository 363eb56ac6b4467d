package com.fenrozo.android.adlib.listener;

/**
 * 广告SDK初始化回调接口
 * 
 * 用于接收广告SDK初始化结果的回调
 */
public interface AdInitCallback {
    /**
     * 初始化成功回调
     */
    void onSuccess();
    
    /**
     * 初始化失败回调
     * 
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onError(int errorCode, String errorMessage);
}
