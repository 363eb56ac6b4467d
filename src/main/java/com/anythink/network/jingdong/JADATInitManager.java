/*
 * Shares one JAD SDK initialization across all adapters in the package and holds the constants and
 * helpers they use. initSDK reads the app id and hands off to doInitSdk on the main thread. The
 * first caller starts initialization; later callers are queued in pendingCallbacks under lock, and
 * dispatchInitResult answers every queued callback once the SDK reports back. After an async init
 * has failed, later attempts use the blocking init call instead. handleAdLoadedCallback turns a
 * finished load into either a client-side bid result priced from the SDK extra or a plain
 * cache-loaded notification.
 */
package com.anythink.network.jingdong;

import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.core.api.ATCustomLoadListener;
import com.anythink.core.api.ATDeviceUtils;
import com.anythink.core.api.ATInitMediation;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.BaseAd;
import com.anythink.core.api.MediationInitCallback;
import com.jd.ad.sdk.bl.initsdk.JADInitCallback;
import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.baseinfo.JADLocation;
import com.jd.ad.sdk.dl.model.IJADExtra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class JADATInitManager extends ATInitMediation {
    /**
     * Unit type values read from serverExtra under UNIT_TYPE_KEY; JADATAdapter.buildSlot picks the
     * slot layout by them.
     */
    public static final int EXPRESS_FEED_TYPE = 1;
    public static final int SELF_RENDER_FEED_TYPE = 2;
    public static final int SELF_RENDER_SPLASH_TYPE = 3;
    public static final int SELF_RENDER_INTERSTITIAL_TYPE = 4;
    private static final String TAG = "JADATInitManager";
    private static final String APP_ID_KEY = "app_id";
    public static final String UNIT_TYPE_KEY = "unit_type";
    public static final String SLOT_ID_KEY = "slot_id";
    public static final String SHOW_CLOSE_KEY = "show_close";
    public static final String SKIP_TIME_KEY = "skip_time";
    public static final String SKIP_BUTTON_KEY = "skip_button";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static JADATInitManager instance;
    private final Object lock = new Object();
    /**
     * True from the moment one caller starts init until dispatchInitResult finishes; callers
     * arriving in between only queue their callback.
     */
    private AtomicBoolean initializing = new AtomicBoolean(false);
    /**
     * Set by an async init failure, or by a blocking retry that did not succeed; while it is true,
     * doInitSdk uses the blocking JADYunSdk.init.
     */
    private volatile boolean initFailed;
    /**
     * Created lazily and emptied after each dispatch; every read and write happens while holding
     * lock.
     */
    private List<MediationInitCallback> pendingCallbacks;
    /**
     * Can be supplied through setJADPrivateController before the first init; otherwise the default
     * from createPrivateController is built once and kept.
     */
    private JADPrivateController privateController;
    private boolean supportMultiProcess;

    private JADATInitManager() {

    }

    public static JADATInitManager getInstance() {
        if (instance == null) {
            synchronized (JADATInitManager.class) {
                if (instance == null) {
                    instance = new JADATInitManager();
                }
            }
        }

        return instance;
    }
    /**
     * Converts pixels to dp, rounding to the nearest value: at density 2.75, 1080px gives 1080 /
     * 2.75 + 0.5 = 393.2, truncated to 393.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5F);
    }

    @Override
    public String getAdapterVersion() {
        return "2.6.32.1.0";
    }

    @Override
    public String getNetworkName() {
        return "JingDong";
    }

    @Override
    public String getNetworkSDKClass() {
        return "com.jd.ad.sdk.bl.initsdk.JADYunSdk";
    }

    @Override
    public String getNetworkVersion() {
        return JADYunSdk.getSDKVersion();
    }

    @Override
    public Map<String, Boolean> getPluginClassStatus() {
        // Only missing dependencies are recorded, each mapped to false; an empty map means both
        // classes loaded.
        Map<String, Boolean> result = new HashMap<>();
        try {
            Class.forName("androidx.core.content.ContextCompat");
        } catch (Throwable e) {
            result.put("androidx.core:core", false);
        }
        try {
            Class.forName("androidx.appcompat.app.AppCompatActivity");
        } catch (Throwable e) {
            result.put("androidx.appcompat:appcompat", false);
        }

        return result;
    }

    @Override
    public int getAdapterBridgeVersion() {
        return 1;
    }


    public void handleAdLoadedCallback(boolean bidding, IJADExtra jadExtra, ATBiddingListener biddingListener, ATCustomLoadListener loadListener, BaseAd... baseAds) {
        BaseAd baseAd = null;
        // Only the first ad is used for the bid result; the plain load path forwards the whole
        // array.
        if (baseAds != null && baseAds.length > 0) {
            baseAd = baseAds[0];
        }
        if(bidding){
            if (biddingListener != null) {
                int price = 0;
                if(jadExtra != null){
                    price = jadExtra.getPrice();
                }
                // A missing extra leaves price at 0, which is reported as a bid failure with no ad
                // attached.
                if (price <= 0) {
                    String message = "JAD bid with price:" + price;
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(message), null);
                } else {

                    // The price is given in RMB cents, so 150 means 1.50 RMB; a string of the
                    // current time in milliseconds is passed as the second argument.
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(
                            price,
                            "" + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), baseAd);
                }
            }
        }else{
            // Without a load listener, the loaded ads are not reported.
            if (loadListener == null) {
                return;
            }

            loadListener.onAdCacheLoaded(baseAds);
        }
    }

    public void initSDK(Context context, Map<String, Object> serverExtra) {
        initSDK(context, serverExtra, null);
    }

    public void setJADPrivateController(JADPrivateController privateController) {
        this.privateController = privateController;
    }

    public void setSupportMultiProcess(boolean supportMultiProcess) {
        this.supportMultiProcess = supportMultiProcess;
    }

    @Override
    public void initSDK(final Context context, Map<String, Object> serverExtra, MediationInitCallback callback) {

        // The app id is read on the calling thread; the SDK work itself goes through
        // runOnMainThread.
        final String appId = ATInitMediation.getStringFromMap(serverExtra, APP_ID_KEY);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doInitSdk(context, appId, ATSDK.isNetworkLogDebug(), callback);
            }
        });

    }

    private void doInitSdk(final Context context, String appId, boolean isDebug, final MediationInitCallback callback) {
        // Once the SDK reports success, later calls skip the queue and answer their callback
        // directly.
        if (!JADYunSdk.isInitSuccess()) {
            synchronized (lock) {
                if (pendingCallbacks == null) {
                    pendingCallbacks = new ArrayList<>();
                }
                // A null callback is never queued, but its caller can still start init when none
                // is running.
                if (initializing.get()) {
                    if (callback != null) {
                        pendingCallbacks.add(callback);
                    }
                    return;
                }
                // Because the flag is set inside the lock, only one caller per round reaches the
                // SDK init below.
                initializing.set(true);
                if (callback != null) {
                    pendingCallbacks.add(callback);
                }
            }
            try {
                if (privateController == null) {
                    privateController = createPrivateController(context);
                }
                JADYunSdkConfig jadYunSdkConfig = new JADYunSdkConfig.Builder()
                        .setAppId(appId)
                        .setEnableLog(isDebug) //enable Log
                        .setPrivateController(privateController)
                        .setSupportMultiProcess(supportMultiProcess)
                        .build();

                // A retry after a failed async attempt uses the blocking init, reads success from
                // isInitSuccess and dispatches the result inline.
                if (initFailed) {
                    JADYunSdk.init(context, jadYunSdkConfig);
                    initFailed = !JADYunSdk.isInitSuccess();
                    dispatchInitResult(!initFailed, "", initFailed ? "JADYunSdk init failed" : "");
                } else {
                    JADYunSdk.asyncInit(context, jadYunSdkConfig, new JADInitCallback() {
                        @Override
                        public void onInitSuccess() {
                            dispatchInitResult(true, "", "");
                        }

                        @Override
                        public void onInitFailure(int code, String msg) {
                            initFailed = true;
                            dispatchInitResult(false, String.valueOf(code), msg);
                        }
                    });
                }

            } catch (Throwable e) {
                // Any exception while building the config or starting init fails all queued
                // callbacks with an empty code and the exception message.
                e.getMessage();
                dispatchInitResult(false, "", e.getMessage());
            }
        } else {
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    private void dispatchInitResult(boolean success, String code, String msg) {

        // Each queued callback is given the same result, and the list is then cleared.
        synchronized (lock) {
            if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
                for (int i = 0; i < pendingCallbacks.size(); i++) {
                    MediationInitCallback callback = pendingCallbacks.get(i);
                    if (callback != null) {
                        if (success) {
                            callback.onSuccess();
                        } else {
                            // Failures reach callbacks as "code | message".
                            callback.onFail(code + " | " + msg);
                        }
                    }
                }
                pendingCallbacks.clear();
            }
        }
        // Cleared after the queue is answered, so the next caller starts a fresh attempt.
        initializing.set(false);

    }

    private JADPrivateController createPrivateController(final Context context) {
        // The default controller allows phone-state, location and IP use. It supplies an empty
        // JADLocation, empty IP and IMEI strings, and the OAID from the framework's device
        // utilities.
        JADPrivateController controller = new JADPrivateController() {
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public JADLocation getLocation() {
                return new JADLocation();
            }

            @Override
            public String getOaid() {
                return ATDeviceUtils.getOaid();
            }

            @Override
            public String getIP() {
                return "";
            }

            public String getImei() {

                return "";
            }

            @Override
            public boolean isCanUseIP() {
                return true;
            }
        };
        return controller;
    }
}
