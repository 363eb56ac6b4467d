/*
 * Initializes the Qumeng ad SDK once, with a custom control that decides which device data it may
 * use, all derived from the global UNAD config. No Qumeng-specific id is read; only a config
 * holder and the SDK class must be present. Every permission check and the OAID depend on the same
 * condition: the UNAD config exists and its personal-recommend flag is false. The personal
 * recommendation switch is set right after init, from that same condition.
 */
package com.renrotor.sdk.core.adn;

import android.content.Context;
import android.util.Log;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.IQLocation;
import com.qumeng.advlib.core.QMConfig;
import com.qumeng.advlib.core.QMCustomControl;
import com.renrotor.sdk.AdConfigHolder;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.dto.UNADConfig;
import com.renrotor.sdk.utils.ClassAvailability;

import java.util.List;

/**
 * Qumeng SDK初始化
 */
public abstract class QumengInit {
  private static boolean initialized = false;

  public synchronized static boolean initQumeng(Context context) {
    if (initialized) return true;
    if (context == null) return false;
    if (AdConfigHolder.getConfig() == null) return false;
    // The class check avoids touching AiClkAdManager when the SDK is not bundled; the resulting
    // class-loading error is not an Exception and would escape the catch below.
    if (!ClassAvailability.isClassAvailable("com.qumeng.advlib.api.AiClkAdManager")) {
      Log.i("unadsdk", "未引入quemeng");
      return false;
    }

    final UNADConfig unadConfig = UNAD.unadConfig;

    // The flag is set before init runs. If init throws, this call clears it and returns false, so a
    // later call retries.
    initialized = true;
    try {
      AiClkAdManager.getInstance().init(new QMConfig.Builder()
              .customControl(new QMCustomControl() {
          @Override
          public String getAndroidId() {
            // Raw identifiers (Android id, app list, location, MAC, IMEI, IMSI) are never supplied
            // by this control; only the isCanUse answers and the OAID depend on the config.
            return null;
          }

          @Override
          public List getAppList() {
            return null;
          }

          @Override
          public boolean isCanUseAndroidId() {
            return unadConfig != null && !unadConfig.isEnablePersonalRecommend();

          }

          @Override
          public boolean isCanUseAppList() {
            return unadConfig != null && !unadConfig.isEnablePersonalRecommend();

          }

          @Override
          public boolean isCanUsePhoneState() {
            return unadConfig!=null && !unadConfig.isEnablePersonalRecommend();

          }

          @Override
          public IQLocation getQLocation() {
            return null;
          }

          @Override
          public String getMacAddress() {
            return null;
          }

          @Override
          public String getDevImei() {
            return null;
          }

          @Override
          public String getDevImsi() {
            return null;
          }

          @Override
          public String getOaid() {
            // For example, with a config whose personal-recommend flag is false, UNAD.oaid is
            // returned; with no config or the flag true, null is returned.
            return unadConfig != null && !unadConfig.isEnablePersonalRecommend() ? UNAD.oaid : null;
          }
        }).build(context));
      AiClkAdManager.getInstance().setPersonalRecommend(unadConfig != null && !unadConfig.isEnablePersonalRecommend());
    } catch (Exception e) {
      initialized = false;
      return false;
    }
    return true;
  }

  public static boolean isInitialized() {
    return initialized;
  }
}
