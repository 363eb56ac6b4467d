package com.fenrozo.android.adlib.core;

/**
 * 广告提供商类型枚举
 */
public enum AdProviderType {
    /**
     * 海外版
     */
    UNAD_GLOBAL,
    
    /**
     * 国内版
     */
    UNAD_CHINA,
    
    /**
     * Google AdMob
     */
    ADMOB,

    /**
     * Returned by IAdProvider.getProviderType(). AdManager uses it only in log messages.
     */
    IRON_SOURCE
}
