package com.fenrozo.android.adlib.listener;

import android.view.View;

/**
 * 横幅广告监听器接口
 * 
 * 用于接收横幅广告加载、展示、点击等生命周期事件的回调
 */
public interface BannerAdListener {
    /**
     * 横幅广告加载成功回调
     */
    void onAdLoaded();
    
    /**
     * 横幅广告加载失败回调
     * 
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onAdFailed(int errorCode, String errorMessage);
    
    /**
     * 横幅广告展示回调
     */
    void onAdPresent();
    
    /**
     * 横幅广告点击回调
     */
    void onAdClicked();
    
    /**
     * 横幅广告关闭回调
     */
    void onAdClosed();

    /**
     * 原始 AdView getter 方法
     * 
     * @return 原始 AdView，默认返回 null
     */
    default View getBannerView() {
        // A null result means the implementation exposes no banner view, so callers must handle
        // null.
        return null;
    }
}
