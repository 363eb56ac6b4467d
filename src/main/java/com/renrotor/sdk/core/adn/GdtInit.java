/*
 * Starts the GDT SDK once with the Tencent app id from the config holder. It first registers the
 * id without starting, then starts the SDK with a listener. The initialized flag is set only when
 * start succeeds, so calls made before that run init again.
 */
package com.renrotor.sdk.core.adn;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.renrotor.sdk.AdConfigHolder;

/**
 * GDT SDK初始化
 */
public abstract class GdtInit {
  private static boolean initialized = false;

  public static synchronized boolean initGdt(Context context, GdtInitCallback callback) {
    if (initialized) return true;
    if (context == null) return false;
    if (AdConfigHolder.getConfig() == null || isBlank(AdConfigHolder.getConfig().getTencent())) return false;

    try {
      GDTAdSdk.initWithoutStart(context, AdConfigHolder.getConfig().getTencent());
      // Blocks the caller for 100 ms between the two steps, with the class lock held.
      Thread.sleep(100);
      GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
        @Override
        public void onStartSuccess() {
          initialized = true;
        }

        @Override
        public void onStartFailed(Exception e) {

        }
      });
    } catch (Exception e) {
      return false;
    }
    return true;
  }

 private static boolean isBlank(String skey) {
		return skey == null || skey.trim().isEmpty();
	}

  public interface GdtInitCallback {
  }
}
