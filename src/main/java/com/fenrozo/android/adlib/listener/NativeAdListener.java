package com.fenrozo.android.adlib.listener;

import android.view.View;

/**
 * 原生广告监听器接口
 * 
 * 用于接收原生广告加载、点击、关闭等生命周期事件的回调
 */
public interface NativeAdListener {
    /**
     * 原生广告加载成功回调
     */
    void onAdLoaded();
    
    /**
     * 原生广告加载失败回调
     * 
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onAdFailed(int errorCode, String errorMessage);
    
    /**
     * 原生广告点击回调
     */
    void onAdClicked();
    
    /**
     * 原生广告关闭回调
     */
    void onAdClosed();
    
    /**
     * 原始广告 View getter 方法
     * 
     * @return 原始广告 View，默认返回 null
     */
    default View getAdView() {
        // A null result means no ad view is exposed, so callers must check it before use.
        return null;
    }
}
