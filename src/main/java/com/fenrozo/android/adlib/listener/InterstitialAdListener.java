package com.fenrozo.android.adlib.listener;

/**
 * 插屏广告监听器接口
 * 
 * 用于接收插屏广告加载、展示、点击等生命周期事件的回调
 */
public interface InterstitialAdListener {
    /**
     * 插屏广告加载成功回调
     */
    void onAdLoaded();
    
    /**
     * 插屏广告加载失败回调
     * 
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onAdFailed(int errorCode, String errorMessage);
    
    /**
     * 插屏广告展示回调
     */
    void onAdPresent();
    
    /**
     * 插屏广告点击回调
     */
    void onAdClicked();
    
    /**
     * 插屏广告关闭回调
     */
    void onAdClosed();
}
