/*
 * Initializes the ATSDK once from the config holder's taku entry, which AdnInfo.parse turns into
 * an app id and key; both must be non-empty. Network logging, an integration check and the
 * personalized-ad status are set before ATSDK.init. The flag is set as soon as init returns,
 * without waiting for any callback.
 */
package com.renrotor.sdk.core.adn;

import android.app.Application;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.renrotor.sdk.AdConfigHolder;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.dto.AdnInfo;
import com.renrotor.sdk.utils.StringUtils2;

/**
 * Taku SDK初始化
 */
public abstract class TakuInit {
  private static boolean initialized = false;

 public static synchronized boolean initTaku(Application application) {
   Log.d("TakuManagerHolder","init");
   if (initialized) return true;
   if (application == null) return false;
   // A missing config or an empty taku string both yield a null info, which leads to a false
   // return.
   final AdnInfo info = AdConfigHolder.getConfig() != null && !StringUtils2.isEmpty(AdConfigHolder.getConfig().getTaku()) ?
     AdnInfo.parse(AdConfigHolder.getConfig().getTaku()) : null;
   if (info == null || StringUtils2.isEmpty(info.getAppId()) || StringUtils2.isEmpty(info.getAppKey()))
     return false;
   ATSDK.setNetworkLogDebug(UNAD.DEBUGLOG);
   ATSDK.integrationChecking(application.getApplicationContext());
   // isEnablePersonalRecommend() true means personalised ads are not allowed (as for the other
   // networks): 2 limits them, 1 allows them.
   ATSDK.setPersonalizedAdStatus(UNAD.unadConfig.isEnablePersonalRecommend()?2:1);
   ATSDK.init(application, info.getAppId(), info.getAppKey());
   initialized = true;
   return true;
  }

  public static boolean isInitialized() {
    return initialized;
  }
}
