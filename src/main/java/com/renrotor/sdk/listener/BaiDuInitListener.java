package com.renrotor.sdk.listener;

/**
 * Parameter type of BaiduInit.initBaidu.
 */
public interface BaiDuInitListener {
}
