/*
 * Starts the Baidu ad SDK once, using the app name and Baidu app id from the shared config holder.
 * It runs only when a context, a non-blank Baidu id and the Baidu SDK classes are all present. The
 * initialized flag is set later, by the SDK's success callback, so any call made before that
 * callback fires starts init again. After init, four device permissions are granted only when the
 * global UNAD config exists and its personal-recommend flag is false.
 */
package com.renrotor.sdk.core.adn;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.renrotor.sdk.AdConfigHolder;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.dto.UNADConfig;
import com.renrotor.sdk.listener.BaiDuInitListener;
import com.renrotor.sdk.utils.ClassAvailability;

/**
 * Baidu SDK初始化
 */
public abstract class BaiduInit {
  private static boolean initialized = false;

  public synchronized static boolean initBaidu(Context context, final BaiDuInitListener initListener) {
    if (initialized) return true;
    if (context == null) return false;
    if (AdConfigHolder.getConfig() == null || isBlank(AdConfigHolder.getConfig().getBaidu())) return false;
    // Checking the class by name first avoids loading Baidu types when the SDK is not bundled,
    // which would throw a class-loading error rather than an Exception.
    if (!ClassAvailability.isClassAvailable("com.baidu.mobads.sdk.api.BDAdConfig")) {
      return false;
    }

    final UNADConfig unadConfig = UNAD.unadConfig;
    try {
      BDAdConfig appConfig = new BDAdConfig.Builder().setAppName(AdConfigHolder.getConfig().getAppname()).setAppsid(AdConfigHolder.getConfig().getBaidu()).setDialogParams(new BDDialogParams.Builder().setDlDialogType(0).setDlDialogAnimStyle(0).build()).setDebug(false).setWXAppid("").setBDAdInitListener(new BDAdConfig.BDAdInitListener() {
        public void success() {
          initialized = true;
        }

        public void fail() {
        }
      }).build(context);
      appConfig.init();
      if(unadConfig!=null && !unadConfig.isEnablePersonalRecommend()){
        Log.i("unadsdk","允许");
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        MobadsPermissionSettings.setPermissionAppList(true);
      }else {
        Log.i("unadsdk","不允许");
      }
    } catch (Exception e) {
      // A failure while building or starting the config returns false and leaves the flag false,
      // so a later call retries.
      return false;
    }
    // True means init was started, not that the success callback has run.
    return true;
  }

  private static boolean isBlank(String object) {
    return object == null || object.trim().length() == 0;
  }

  public static boolean isInitialized() {
    return initialized;
  }
}
