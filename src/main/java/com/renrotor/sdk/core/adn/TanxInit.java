/*
 * Initializes the Tanx SDK once, taking the app id and key from UnadTanxConfig after parsing the
 * config holder's tanx string into it. It returns true early if the SDK's own init state already
 * reads 2 or the local flag is set. Otherwise it runs SdkInitHelper.init and then TanxSdk.init
 * with the OAID from UNAD. The local flag is set right after TanxSdk.init is called, and the
 * listener ignores both success and error.
 */
package com.renrotor.sdk.core.adn;

import android.app.Application;
import android.util.Log;

import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.renrotor.sdk.AdConfigHolder;
import com.renrotor.sdk.SdkInitHelper;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.core.adn.tanx.UnadTanxConfig;
import com.renrotor.sdk.utils.StringUtils2;

/**
 * Tanx SDK初始化
 */
public abstract class TanxInit {
  private static boolean initialized = false;

  public static synchronized boolean initTanx(Application application) {
    Log.d("TanxAdManagerHolder","init");
    if (TanxSdk.mIsInit.get() == 2) return true;
    if (initialized) return true;
    if (application == null) return false;
    if (AdConfigHolder.getConfig() != null && !StringUtils2.isEmpty(AdConfigHolder.getConfig().getTanx())) {
      // The parsed values stay in static fields of UnadTanxConfig. If the config is missing now,
      // init is not attempted.
      UnadTanxConfig.parseConfig(AdConfigHolder.getConfig().getTanx());
    }
    if (AdConfigHolder.getConfig() == null) return false;
    // Values left from an earlier parse still count here, so an empty tanx string does not clear a
    // previously parsed id and key.
    if (StringUtils2.isEmpty(UnadTanxConfig.appId) || StringUtils2.isEmpty(UnadTanxConfig.appKey)) return false;
    SdkInitHelper.init(application);

    TanxSdk.init(application, new TanxConfig.Builder()
      .appName(AdConfigHolder.getConfig().getAppname())
      .appId(UnadTanxConfig.appId)
      .appKey(UnadTanxConfig.appKey)
      .oaid(UNAD.oaid)
      .oaidSwitch(true)
      .idAllSwitch(true)
      .debug(false)
      .netDebug(false)
      .build(), new TanxInitListener() {
      @Override
      public void succ() {
      }

      @Override
      public void error(int code, String msg) {

      }
    });
    // Set regardless of whether the listener later reports success or error, so a failed start is
    // not retried by this method.
    initialized = true;
    return true;
  }

 public static boolean isInitialized() {
    return initialized;
  }
}
