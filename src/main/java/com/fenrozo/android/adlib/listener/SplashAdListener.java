package com.fenrozo.android.adlib.listener;

/**
 * 开屏广告监听器接口
 * 
 * 用于接收开屏广告加载、展示、点击、关闭等生命周期事件的回调
 */
public interface SplashAdListener {
    /**
     * 开屏广告加载成功回调
     */
    void onAdLoaded();
    
    /**
     * 开屏广告加载失败回调
     * 
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onAdFailed(int errorCode, String errorMessage);
    
    /**
     * 开屏广告展示回调
     */
    void onAdPresent();
    
    /**
     * 开屏广告点击回调
     */
    void onAdClicked();
    
    /**
     * 开屏广告关闭回调
     */
    void onAdClosed();
    
    /**
     * 开屏广告跳过回调
     */
    default void onSkipClicked() {}
}
