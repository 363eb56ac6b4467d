/*
 * Initializes the Tanx SDK for the adapters and routes their loaded ads back to the mediation
 * layer. initSDK returns at once if Tanx already reports itself initialized. Otherwise the first
 * caller starts init, and callers arriving during it are queued under a lock. notifyInitCallbacks
 * answers the whole queue when Tanx reports success or error, then clears it so a later call can
 * try again. The controller, setting config and user tags from the setters are read only while the
 * config is built, so they take effect only if set before init starts.
 */
package com.anythink.network.tanx;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alimm.tanx.core.SdkConstant;
import com.alimm.tanx.core.TanxInitListener;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.config.SettingConfig;
import com.alimm.tanx.core.config.TanxConfig;
import com.alimm.tanx.ui.TanxSdk;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingListenerExt;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATCustomLoadListenerExt;
import com.anythink.core.api.ATDeviceUtils;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKGlobalSetting;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.MediationInitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TanxATInitManager extends ATInitMediation {

    private static final String TAG = TanxATInitManager.class.getSimpleName();
    private static TanxATInitManager instance;

    /**
     * Guards callbacks and the in-progress flag; both initSDK and notifyInitCallbacks take it.
     */
    private final Object lock = new Object();
    private AtomicBoolean initInProgress = new AtomicBoolean(false);
    /**
     * Callbacks waiting on the current init; created by the first initSDK call that starts an
     * init.
     */
    private List<MediationInitCallback> callbacks;
    /**
     * Last id read from SharedPreferences by resolveUserId, kept so later calls can skip the read.
     */
    private String cachedUserId;
    private boolean initDone;
    private TanxATCustomController customController;
    private SettingConfig settingConfig;
    private Map<String, List<String>> userTag;

    private TanxATInitManager() {
    }

    /**
     * Creates the instance lazily under the class lock, checking again inside the lock.
     */
    public static TanxATInitManager getInstance() {
        if (instance == null) {
            synchronized (TanxATInitManager.class) {
                if (instance == null) {
                    instance = new TanxATInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getNetworkName() {
        return "Tanx";
    }

    @Override
    public String getNetworkVersion() {
        return SdkConstant.getSdkVersion();
    }

    @Override
    public String getNetworkSDKClass() {
        return "com.alimm.tanx.ui.TanxSdk";
    }

    @Override
    public String getAdapterVersion() {

        return "3.7.22.1.0";
    }

    @Override
    public Map<String, Boolean> getPluginClassStatus() {
        Map<String, Boolean> pluginStatusMap = new HashMap<>();
        pluginStatusMap.put("constraint-layout-*.aar", false);
        pluginStatusMap.put("fastjson-*.aar", false);
        pluginStatusMap.put("TanxCoreSdk-*.aar", false);
        pluginStatusMap.put("onlyId-*.aar", false);
        try {
            pluginStatusMap.put("constraint-layout-*.aar", true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            pluginStatusMap.put("fastjson-*.aar", true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            pluginStatusMap.put("TanxCoreSdk-*.aar", true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            pluginStatusMap.put("onlyId-*.aar", true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return pluginStatusMap;
    }

    public void fillExtraData(Map<String, Object> networkInfoMap, ITanxAd tanxCardAd) {
        if (networkInfoMap != null && tanxCardAd != null) {
            networkInfoMap.put("tanx_request_id", tanxCardAd.getRequestId());
        }
    }

    public void handleAdCacheLoadedCallback(boolean isBidding, ITanxRequestLoader requestLoader, ITanxAd feedAd, ATBiddingListener biddingListener, ATCustomLoadListener loadListener, BaseAd... baseAds) {
        // When bidding, only the first wrapped ad is offered with the price; feedAd must be
        // non-null here, because its bidding info is read without a check.
        if (isBidding) {
            BaseAd baseAd = null;
            if (baseAds != null && baseAds.length > 0) {
                baseAd = baseAds[0];
            }

            if (biddingListener != null) {
                TanxBiddingInfo biddingInfo = feedAd.getBiddingInfo();
                if (biddingInfo == null) {
                    biddingListener.onC2SBidResult(ATBiddingResult.fail("biddingInfo = null"));
                    return;
                }
                // The Tanx price is passed on unchanged and declared in RMB cents. The current
                // time in milliseconds serves as the token string, and a TanxATBiddingNotice bound
                // to this loader and ad later reports the win or loss.
                long price = biddingInfo.getAdPrice();
                ATBiddingResult biddingResult = ATBiddingResult.success(price, "" + System.currentTimeMillis(), new TanxATBiddingNotice(requestLoader, feedAd), ATAdConst.CURRENCY.RMB_CENT);
                biddingListener.onC2SBiddingResultWithCache(biddingResult, baseAd);
            }
        } else {
            if (loadListener != null) {
                // Non-bidding loads hand every wrapped ad to the load listener.
                loadListener.onAdCacheLoaded(baseAds);
            }
        }
    }

    public void handleAdDataLoadedCallback(boolean isBidding, ITanxRequestLoader requestLoader, ITanxAd feedAd, ATBiddingListener biddingListener, ATCustomLoadListener loadListener, BaseAd... baseAds) {
        if (isBidding) {
            // Results go only to listeners that implement the Ext interfaces; with a plain
            // listener this method does nothing.
            if (biddingListener instanceof ATBiddingListenerExt) {
                TanxBiddingInfo biddingInfo = feedAd.getBiddingInfo();
                if (biddingInfo == null) {
                    biddingListener.onC2SBidResult(ATBiddingResult.fail("biddingInfo = null"));
                    return;
                }
                long price = biddingInfo.getAdPrice();
                ATBiddingResult biddingResult = ATBiddingResult.success(price, "" + System.currentTimeMillis(), new TanxATBiddingNotice(requestLoader, feedAd), ATAdConst.CURRENCY.RMB_CENT);
                BaseAd baseAd = null;
                if (baseAds != null && baseAds.length > 0) {
                    baseAd = baseAds[0];
                }
                ((ATBiddingListenerExt) biddingListener).onC2SBiddingResultWithData(biddingResult, baseAd);
            }
        } else {
            if (loadListener instanceof ATCustomLoadListenerExt) {
                ((ATCustomLoadListenerExt) loadListener).onAdDataLoadedWithAds(baseAds);
            }
        }
    }


    @Override
    public void initSDK(Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {
        // Delegates with an empty local extra map.
        initSDK(context, serverExtra, new HashMap<String, Object>(1), callback);
    }


    @Override
    public int getAdapterBridgeVersion() {
        return 1;
    }

    // init set
    public void setCustomController(TanxATCustomController tanxATCustomController) {
        // Read only inside initSDK, so it must be set before init starts to affect the Tanx
        // config.
        customController = tanxATCustomController;
    }

    public void setSettingConfig(SettingConfig config) {
        this.settingConfig = config;
    }

    public void setUserTag(Map<String, List<String>> userTag) {
        this.userTag = userTag;
    }

    /**
     * Each non-null callback gets one onSuccess or onFail: at once if Tanx is already initialized,
     * otherwise when the pending init finishes.
     */
    public void initSDK(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, MediationInitCallback callback) {

        //已经初始化成功
        if (TanxSdk.mIsInit.get() == 2) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        synchronized (lock) {
            //正在初始化中
            if (initInProgress.get()) {
                // A concurrent caller only joins the queue and does not start a second init.
                if (callback != null) {
                    callbacks.add(callback);
                }
                return;
            }

            //初始化未开始
            if (callbacks == null) {
                callbacks = new ArrayList<>();
            }
            // Set inside the lock, so only one caller gets past this point until
            // notifyInitCallbacks clears the flag.
            initInProgress.set(true);
            if (callback != null) {
                callbacks.add(callback);
            }
        }

        // This failure still goes through notifyInitCallbacks, so queued callers are answered and
        // the in-progress flag is reset.
        if (!(context.getApplicationContext() instanceof Application)) {
            notifyInitCallbacks(false, "Tanx init failed: param \"Application\"  is required when call init()");
            return;
        }

        final String appId = ATInitMediation.getStringFromMap(serverExtra, "app_id");
        final String appKey = ATInitMediation.getStringFromMap(serverExtra, "app_key");
        // The app name sent to Tanx is the application label from the package manager.
        final String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();

        TanxConfig.Builder builder = new TanxConfig.Builder().appName(appName).appId(appId).appKey(appKey);
        builder.oaidSwitch(true); // 默认允许提供OAID
        builder.idAllSwitch(true); // 默认允许提供IDAll
        // A custom controller supplies the IMEI and OAID and overrides both switches, which
        // otherwise stay true; without a controller, only the OAID from ATDeviceUtils is supplied.
        if (customController != null) {
            builder.imei(customController.getImei());
            builder.oaid(customController.getOaid());
            builder.oaidSwitch(customController.oaidSwitch()); // 是否允许提供OAID
            builder.idAllSwitch(customController.idAllSwitch()); // 是否允许提供IDAll
        } else {
            builder.oaid(ATDeviceUtils.getOaid());
        }

        if (userTag != null) {
            builder.setUserTag(userTag);
        }

        if (settingConfig != null) {
            builder.dark(settingConfig);
        }

        if (ATSDK.isNetworkLogDebug()) {
            builder.debug(true);
        }

        TanxConfig tanxConfig = builder.build();
        // The sensor setting is applied only when the global shake setting returns non-null;
        // otherwise Tanx keeps its own default.
        Boolean isEnableSensor = ATSDKGlobalSetting.isShakeEnabled(82);
        if (isEnableSensor != null) {
            tanxConfig.setEnableSensor(isEnableSensor);
        }

        TanxSdk.init((Application) context.getApplicationContext(), tanxConfig, new TanxInitListener() {
            @Override
            public void error(int i, String s) {
                notifyInitCallbacks(false, "Tanx init failed: " + i + ", " + s);
            }

            @Override
            public void succ() {
                notifyInitCallbacks(true, "");
            }
        });
    }

    /**
     * Runs every queued callback while holding the lock, then clears the queue and the in-progress
     * flag. A later initSDK call that finds Tanx not initialized therefore starts a new attempt.
     */
    private void notifyInitCallbacks(boolean success, String error) {
        synchronized (lock) {
            final int size = callbacks.size();
            for (int i = 0; i < size; i++) {
                MediationInitCallback callback = callbacks.get(i);
                if (callback != null) {
                    if (success) {
                        callback.onSuccess();
                    } else {
                        callback.onFail(error);
                    }
                }
            }
            callbacks.clear();
            initInProgress.set(false);
        }
    }

    /**
     * Returns the first non-empty value among the caller's id, the device OAID, the cached id, and
     * UP_ID from the anythink_sdk preferences. For example, with no local id and no OAID, a stored
     * UP_ID is cached and returned, and later calls return it without reading preferences.
     */
    String resolveUserId(Context context, String localUserId) {
        // 优先使用用户提供的Id
        if (!TextUtils.isEmpty(localUserId)) {
            return localUserId;
        }

        String userId = ATDeviceUtils.getOaid();
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }

        // 缓存中是否存在
        if (!TextUtils.isEmpty(cachedUserId)) {
            return cachedUserId;
        }

        if (context != null) {
            try {
                SharedPreferences preferences = context.getSharedPreferences("anythink_sdk", Context.MODE_PRIVATE);
                String upId = preferences.getString("UP_ID", "");
                // An empty stored value is cached as well, but the empty cache is skipped above,
                // so the next call reads preferences again.
                cachedUserId = upId;
                return cachedUserId;
            } catch (Exception e) {
                // A failed preferences read yields an empty id and leaves the cache unchanged.
                return "";
            }
        }

        return "";
    }
}
