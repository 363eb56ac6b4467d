/*
 * Sets up a group of ad network SDKs once per process. initialize stores the config and starts
 * AdConfigHolder.loadAdInfo for the given app id. The listener saves the returned per-network ids
 * in static fields and posts the Application to uiHandler. The handler resolves an OAID,
 * configures each network in its own try block, then marks success, notifies the pending callback,
 * starts AdEventReporter and saves "1" as the init status. Static fields isRun, ISINITSUCCESS and
 * adgoinitCallback, shared by initialize, the listener and the handler, decide whether a call
 * starts a load, joins one or is answered at once.
 */
package com.renrotor.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.IntDef;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.renrotor.sdk.core.adn.GdtInit;
import com.renrotor.sdk.core.adn.AdnInitHelper;
import com.renrotor.sdk.core.adn.AdnSecondaryInitializer;
import com.renrotor.sdk.core.adn.TakuInit;
import com.renrotor.sdk.core.adn.TanxInit;
import com.renrotor.sdk.dto.UNADConfig;
import com.renrotor.sdk.dto.UnadError;
import com.renrotor.sdk.listener.AdInfoListener;
import com.renrotor.sdk.utils.ClassAvailability;
import com.renrotor.sdk.utils.ControllerProvider;
import com.renrotor.sdk.utils.PrefsHelper;
import com.renrotor.sdk.utils.lifecycle.ActLifecycle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UNAD {
    //视频播放模式
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HorizontalPlayStyle.CURRENT, HorizontalPlayStyle.OUTDOORS})
    public @interface HorizontalPlayStyle {
        int CURRENT = 0;
        int OUTDOORS = 1;
    }
    //主题模式
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ThemeModeType.NORMAL, ThemeModeType.NIGHT})
    public @interface ThemeModeType {
        // setThemeMode passes these values to KsAdSDK.setThemeMode; any value other than NIGHT is
        // sent as NORMAL.
        int NORMAL = 0;
        int NIGHT = 1;
    }
    //聚合
    protected static final String TENCENT = "tencent";
    protected static final String BAIDU = "baidu";
    protected static final String KUAISHOU = "kuaishou";
    protected static final String BYTEDANCE = "bytedance";
    protected static final String JINGDONG = "jingdong";
    protected static final String KLEVIN = "klevin";
    protected static final String ALIYUN = "aliyun";
    protected static final String TANX = "tanx";
    protected static final String QUMENG = "qumeng";
    protected static final String OCTOPUS = "octopus";
    protected static final String TAKU = "taku";

    /**
     * Holds the result of KsAdSDK.init; it stays false until the handler runs with a non-empty
     * ksid.
     */
    protected static boolean initksBoolean = false;
    /**
     * Replaced on every initialize call, null included, so the handler reads the config of the
     * latest call made before it runs.
     */
    public static UNADConfig unadConfig;
    /**
     * True from the moment a load starts until the error listener or the success handler clears
     * it; while true, new initialize calls join instead of starting a second load.
     */
    private static boolean isRun = false;
    /**
     * Overwritten from unadConfig.getDebug() on each initialize call whose config is not null;
     * otherwise it keeps its previous value.
     */
    public static boolean DEBUGLOG = true;
    /**
     * Filled by the handler from preferences, from the config, or from the MdidSdkHelper callback
     * whenever that callback runs.
     */
    public static String oaid = "";
    private static String appname = "unad";
    protected static String serviceId;
    /**
     * Network ids come from onAdLoadOk; the handler skips a network whose id is null, empty or
     * only whitespace.
     */
    private static String txAppid = "";
    private static String csjAppid = "";
    private static String ksid = "";
    private static String jingdong = "";
    private static String klevinid = "";
    private static String tanx = "";
    protected static boolean isOpenLogs = true;
    private static Builder builder;
    /**
     * onSuccess comes from the handler after all setup steps; onError comes when the config load
     * fails or the Application is null.
     */
    public interface InitCallback {
        void onSuccess();
        void onError(UnadError error);
    }
    //修改主题
    public static void setThemeMode(@ThemeModeType int themeMode) {
        if(themeMode == UNAD.ThemeModeType.NIGHT){
            KsAdSDK.setThemeMode(ThemeModeType.NIGHT);
        }else{
            KsAdSDK.setThemeMode(ThemeModeType.NORMAL);
        }
    }
    /**
     * 设置用户id
     * @param userId
     */
    public static void setUserId(String userId) {
        // Stored in a static field, so the last call wins for the whole process.
        UNAD.userId = userId;
    }
    /**
     * 设置机构id
     * @param comId
     */
    public static void setComId(String comId) {
        UNAD.comId = comId;
    }
    /**
     * Overwritten on every initialize call, even when the config load is skipped.
     */
    protected static String ADGOAPPID = "";
    /**
     * Set to true only by the handler; it is set to false for a null Application or a failed load.
     */
    private static boolean ISINITSUCCESS = false;
    /**
     * Replaced when a load starts and chained when a later call joins a running load.
     */
    private static InitCallback adgoinitCallback;
    //判断初始化是否成功
    public static boolean isInitSuccess(){
        return ISINITSUCCESS;
    }
    /**
     * The builder is stored before delegating, even if the call ends up joining a load or is
     * answered at once.
     */
    public static void initialize(UNADConfig unadConfig, String adgoAppId, Application application, InitCallback callback, Builder builder) {
        UNAD.builder = builder;
        initialize(unadConfig, adgoAppId, application, callback);
    }
    /**
     * Whitespace-only strings count as empty, so an id of " " turns its network off.
     */
    private static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
    /**
     * Combines callbacks and tolerates null on either side. If A starts a load and B, then C join,
     * the result is chain(chain(A,B),C), which notifies A, B, C in order. An exception thrown by
     * an earlier callback stops the later ones.
     */
    private static InitCallback chain(final InitCallback first, final InitCallback second) {
        if (first == null) return second;
        if (second == null) return first;
        return new InitCallback() {
            @Override
            public void onSuccess() {
                first.onSuccess();
                second.onSuccess();
            }

            @Override
            public void onError(UnadError error) {
                first.onError(error);
                second.onError(error);
            }
        };
    }
    public static void initialize(UNADConfig unadConfig, String adgoAppId, Application application, InitCallback callback) {
        // The check runs before any static state changes, so a null Application leaves the stored
        // config and ids as they were.
        if (application == null) {
            if (callback != null) {
                callback.onError(new UnadError("-1", "Application is null"));
            }
            ISINITSUCCESS = false;
            return;
        }

        PrefsHelper sp = new PrefsHelper(application);
        // The stored status is read and then reset to "0" before loading. Only the success handler
        // writes "1" back, so a load that fails or never finishes leaves "0" for the next start.
        final String initStatus = sp.getString("init_sdk_status", "0");
        sp.putString("init_sdk_status", "0"); // 读取后立即重置状态

        UNAD.ADGOAPPID = adgoAppId;
        // The reporter and the lifecycle tracker are set up on every call, including calls that
        // only join or are answered at once.
        AdEventReporter.getInstance().init(application,adgoAppId);
        UNAD.unadConfig = unadConfig;
        ActLifecycle.getInstance().init(application);


        if (unadConfig != null) {
            UNAD.DEBUGLOG = unadConfig.getDebug();
        }
        // Only one config load runs at a time, and none runs after success. A later call whose
        // load is skipped is answered at once after success, or joins the running load.
        if (!(isInitSuccess()) && !isRun) {
            isRun = true;
            // Replacing, rather than chaining, drops any callback left from an earlier failed
            // load, because the error path does not clear this field.
            adgoinitCallback = callback;
            AdConfigHolder.getInstance().loadAdInfo(adgoAppId,application, new AdInfoListener() {
                @Override
                public void onAdLoadOk(String gdtId, String csjId, String name, String ks516) {
                    // isRun stays set until the handler has set ISINITSUCCESS, so a call in between
                    // joins this load. The error path clears it, so a failed load can be retried.
                    txAppid = gdtId;
                    csjAppid = csjId;
                    ksid = ks516;
                    jingdong = AdConfigHolder.adInfo.getJingdong();
                    klevinid = AdConfigHolder.adInfo.getKlevin();
                    // The network setup is posted to
                    // uiHandler. The message always carries the Application, so the instanceof
                    // checks for Tanx and Taku hold for it.
                    Message message = new Message();
                    message.obj = application;
                    message.what =1;
                    uiHandler.sendMessage(message);
                    appname = name;
                    if(AdConfigHolder.adInfo!=null){
                        isOpenLogs = AdConfigHolder.adInfo.isOpenLogs();
                    }
                }

                @Override
                public void error(String code, String msg) {
                    AdEventReporter.getInstance().reportError(application, ""+msg);
                    // isRun is cleared before the callbacks run, so a retry made from inside
                    // onError starts a fresh load.
                    isRun = false;
                    // The local copy keeps the callbacks gathered for this load, even if a retry
                    // inside onError replaces adgoinitCallback.
                    InitCallback cb = adgoinitCallback;
                    if (cb != null) {
                        cb.onError(new UnadError(code, msg));
                    }
                    ISINITSUCCESS = false;
                    // 错误上报
                    AdEventReporter.getInstance().reportError(application,
                            "sdk init error init ad error:" + msg);
                }


            }, initStatus); // 传入缓存状态

        } else if (isInitSuccess()) {
            // The callback runs at once on the caller's thread, not through uiHandler.
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // The callback is added to the running load and runs when that load succeeds or fails.
            adgoinitCallback = chain(adgoinitCallback, callback);
        }
    }


    /**
     * Built during static initialisation without an explicit Looper, so it binds to the Looper of
     * the thread that first loads UNAD. Network setup and the success callbacks run on that
     * thread.
     */
    private static final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (DEBUGLOG) Log.i("unadsdk", "_version:2.7.1>>date:20260418");

            Context appContext;

            appContext = (Context) msg.obj;

            PrefsHelper prefsHelper = new PrefsHelper(appContext);

            try {

                // OAID precedence: a non-empty config value beats the stored one and is saved.
                // With "x" stored and "y" configured, oaid becomes "y". MdidSdkHelper is asked
                // only when both are empty.
                oaid = prefsHelper.getString("oaid", "");
                if (unadConfig != null && !isEmpty(unadConfig.getOaid())) {
                    oaid = unadConfig.getOaid();
                    prefsHelper.putString("oaid", oaid);
                }

                if (isEmpty(oaid)) {
                    try {
                        MdidSdkHelper.InitSdk(appContext, true, (isSupport, idSupplier) -> {

                            // A value is saved only when a supplier is present and reports
                            // support; otherwise oaid stays empty.
                            if (idSupplier != null && idSupplier.isSupported()) {
                                oaid = idSupplier.getOAID();
                                prefsHelper.putString("oaid", oaid);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Each network sits in its own try block, so an exception in one does not stop the
                // ones after it or the success report.
                if (!isEmpty(txAppid)) {
                    if (unadConfig != null) {
                        // When the config flag is true the state is set to 1, and when false to 0.
                        // With a null config the state is left untouched.
                        if (unadConfig.isEnablePersonalRecommend()) {
                            GlobalSetting.setPersonalizedState(1);
                            if (DEBUGLOG)
                                Log.i("unadsdk", "1不允许个性化");
                        } else {
                            if (DEBUGLOG)
                                Log.i("unadsdk", "1允许个性化");
                            GlobalSetting.setPersonalizedState(0);
                        }
                    }
                    GdtInit.initGdt(appContext, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (DEBUGLOG)
                    Log.i("unadsdk", "gdt error:" + e.toString());
            }
            try {
                if (!isEmpty(ksid)) {
                    // Defaults to true when the config is null; it selects the controller that
                    // ControllerProvider passes to KsAdSDK.
                    boolean isResult = true;
                    if (unadConfig != null) {
                        if (unadConfig.isEnablePersonalRecommend()) {
                            KsAdSDK.setPersonalRecommend(false);
                            KsAdSDK.setProgrammaticRecommend(false);
                            if (DEBUGLOG)
                                Log.i("unadsdk", "2不允许个性化");
                            isResult = false;
                        } else {
                            if (DEBUGLOG)
                                Log.i("unadsdk", "2允许个性化");
                            KsAdSDK.setPersonalRecommend(true);
                            KsAdSDK.setProgrammaticRecommend(true);
                            isResult = true;
                        }
                    }
                    // KsAdSDK.start is called whatever init returns; the result is only kept in
                    // initksBoolean.
                    initksBoolean = KsAdSDK.init(
                            appContext,
                            new SdkConfig.Builder()
                                    .appId(ksid)
                                    .nightThemeStyleAssetsFileName("ks_adsdk_night_styles.xml")
                                    .showNotification(true)
                                    .debug(false)
                                    .customController(ControllerProvider.getInstance().getController(isResult))
                                    .build()
                    );
                    KsAdSDK.start();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                if (!isEmpty(klevinid)) {
                    String klevinClass = "com.tencent.klevin.KlevinManager";
                    ClassAvailability.isClassAvailable(klevinClass);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The isInitialized guards make these steps run once even if the handler runs for
                // a later load. They do not depend on the ids loaded here.
                if (!AdnInitHelper.isInitialized()) {
                    AdnInitHelper.init(appContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (!AdnSecondaryInitializer.isInitialized()) {
                    AdnSecondaryInitializer.init(appContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 需要Application类型
            try {
                // The guard needs the context to be an Application because TanxInit.initTanx takes
                // that type; the same holds for Taku below.
                if (!TanxInit.isInitialized() && appContext instanceof Application) {
                    TanxInit.initTanx((Application) appContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 需要Application类型
            try {
                if (!TakuInit.isInitialized() && appContext instanceof Application) {
                    TakuInit.initTaku((Application) appContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Success is reported even if some networks failed above. ISINITSUCCESS is set first,
            // so a load started from onSuccess sees isInitSuccess() true.
            UNAD.ISINITSUCCESS = true;
            isRun = false;
            if(adgoinitCallback!=null){
                //初始化成功的回调
                adgoinitCallback.onSuccess();
            }
            // 初始化完成后启动上报
            AdEventReporter.getInstance().start(appContext);
            // 保存成功状态
            prefsHelper.putString("init_sdk_status", "1");

            // Returning false lets Handler.handleMessage run as well; for a plain Handler that
            // method does nothing.
            return false;
        }
    });
    /**
     * Throws a RuntimeException until the handler has set ISINITSUCCESS; callers can check
     * isInitSuccess() first.
     */
    protected static TTAdManager getTTAdManager() {
        if (!ISINITSUCCESS) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }
    //可选参数设置类
    public static class Builder {
        private boolean debug;
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
        protected boolean getDebug() {
            return this.debug;
        }
        // 默认支持多进程
        private boolean supportMultiProcess = true;
        public Builder setSupportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }
        protected boolean getSupportMultiProcess() {
            return supportMultiProcess;
        }
    }
    /**
     * comId and userId stay null until their setters are called.
     */
    protected static String comId;
    protected static String userId;
}
