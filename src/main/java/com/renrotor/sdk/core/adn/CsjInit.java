/*
 * Initializes TTAdSdk once, using the app id from the config holder's bytedance entry and a custom
 * controller built from the global UNAD config. initCsj builds the config, calls TTAdSdk.init and
 * then TTAdSdk.start. The initialized flag and the caller's callback are triggered only from the
 * SDK's success callback, so a true return means startup was launched, not that it finished.
 */
package com.renrotor.sdk.core.adn;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.renrotor.sdk.AdConfigHolder;
import com.renrotor.sdk.UNAD;
import com.renrotor.sdk.dto.UNADConfig;

/**
 * 穿山甲初始化
 */
public abstract class CsjInit {
  private static boolean initialized = false;

  public synchronized static boolean initCsj(final Context context, final InitCallback callback) {
    if (initialized) return true;
    if (context == null) return false;
    if (AdConfigHolder.getConfig() == null || isBlank(AdConfigHolder.getConfig().getBytedance())) return false;

    // 从统一配置中获取穿山甲的 AppId
    final UNADConfig unadConfig = UNAD.unadConfig;
    final String appId = AdConfigHolder.getConfig().getBytedance();
    try {
      TTAdSdk.Callback tmpCallback = new TTAdSdk.Callback() {
        public void success() {
          initialized = true;
          if (callback != null) {
            callback.success();
          }
        }

        // Failure is ignored: the flag stays false and the caller's callback is not invoked, so a
        // later initCsj call tries again.
        public void fail(int code, String msg) {
        }
      };

      startCsjSdk(unadConfig, context, appId, tmpCallback);
    } catch (Exception e) {
      // Exceptions thrown synchronously by init or start end here; failures reported through the
      // callback reach fail() instead.
      return false;
    }

    return true;
  }

  public static boolean isInitialized() {
    return initialized;
  }

  private static boolean isBlank(String appId) {
    return appId == null || appId.trim().isEmpty();
  }

  private static void startCsjSdk(final UNADConfig unadConfig,
                                  final Context appContext, String appId,
                                  TTAdSdk.Callback callback) {

    // Fixed settings: single-process support off and debug mode off are passed on to the config
    // builder.
    boolean multiProcess = false;
    boolean testMode = false;
    boolean loadSdkNow = true;

    TTAdConfig config = buildCsjConfig(unadConfig, appId, multiProcess, testMode, loadSdkNow);
    TTAdSdk.init(appContext, config);
    TTAdSdk.start(callback);
  }

  /**
   * @note: 构建穿山甲的广告配置
   * @param unadConfig 广告的配置
   * @param appId 穿山甲的appId
   */
  private static TTAdConfig buildCsjConfig(final UNADConfig unadConfig,
                                           String appId, boolean multiProcess,
                                           boolean testMode, boolean loadSdkNow) {
    TTAdConfig.Builder builder = new TTAdConfig.Builder();
    // The personal-recommend flag is inverted: when isEnablePersonalRecommend() is false,
    // location, phone state, Wi-Fi state and alist access are all allowed; when it is true, all
    // four are refused.
    final boolean acceptPersonalRecommend = !unadConfig.isEnablePersonalRecommend();
    if (UNAD.DEBUGLOG) Log.i("unadsdk", "csj:" + acceptPersonalRecommend);
    builder.customController(new TTCustomController() {
      @Override
      public boolean isCanUseLocation() {
        return acceptPersonalRecommend;
      }

      @Override
      public boolean isCanUsePhoneState() {
        return acceptPersonalRecommend;

      }

      @Override
      public boolean isCanUseWifiState() {
        return acceptPersonalRecommend;

      }

      @Override
      public boolean alist() {
        return acceptPersonalRecommend;
      }
    });
    // The app name is read from the config holder again here, so the holder must still hold a
    // config when the builder runs.
    builder.appId(appId).appName(AdConfigHolder.getConfig().getAppname()).allowShowNotify(true).debug(testMode).directDownloadNetworkType(4);

    return builder.supportMultiProcess(multiProcess).build();
  }

  public interface InitCallback {
    void success();
  }
}
