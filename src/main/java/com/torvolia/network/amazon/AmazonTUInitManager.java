/*
 * Process-wide singleton that sets up the Amazon ad SDK and builds bid requests for the adapters.
 * initSDK records the privacy switch on each call, then checks AdRegistration.isInitialized() both
 * before and inside a lock on the instance, so concurrent callers register the app ID at most
 * once. Callers that find the SDK ready only get onSuccess. createBidRequest reads the stored
 * switch, so each request reflects the value from the latest initSDK call.
 */
package com.torvolia.network.amazon;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.MRAIDPolicy;
import com.torvolia.core.api.MediationInitCallback;
import com.torvolia.core.api.TUInitMediation;
import com.torvolia.core.api.TUSDK;

import java.util.Map;

public class AmazonTUInitManager extends TUInitMediation {
    private static String logTag = "AmazonTUInitManager";
    private static AmazonTUInitManager instance;
    private boolean ccpaEnabled;

    private AmazonTUInitManager() {
    }

    protected DTBAdRequest createBidRequest() {
        DTBAdRequest dtbAdRequest = new DTBAdRequest(new DTBAdNetworkInfo(DTBAdNetwork.OTHER));
        // When app_ccpa_switch was true in the latest initSDK call, every new request carries this
        // privacy custom target.
        if (ccpaEnabled) {
            dtbAdRequest.putCustomTarget("aps_privacy", "1YNN");
        }
        return dtbAdRequest;
    }

    @Override
    public int getAdapterBridgeVersion() {
        return 1;
    }

    @Override
    public String getAdapterVersion() {
        return "11.0.1.1.1";
    }

    @Override
    public String getNetworkName() {
        return "Amazon";
    }

    @Override
    public String getNetworkSDKClass() {
        return "com.amazon.device.ads.AdRegistration";
    }

    @Override
    public String getNetworkVersion() {
        return AdRegistration.getVersion();
    }

    @Override
    public void initSDK(Context context, Map<String, Object> map, MediationInitCallback initListener) {
        // Read before the early return, so an already initialized SDK still picks up the current
        // switch value.
        ccpaEnabled = getBooleanFromMap(map, "app_ccpa_switch");

        if (AdRegistration.isInitialized()) {
            if (initListener != null) {
                initListener.onSuccess();
            }
            return;
        }

        synchronized (this) {
            // Second check under the lock, because another thread may have finished registration
            // while this one waited.
            if (AdRegistration.isInitialized()) {
                if (initListener != null) {
                    initListener.onSuccess();
                }
                return;
            }

            String appID = getStringFromMap(map, "media_id");

            // An empty or missing media_id reports failure without touching AdRegistration, and a
            // later call can still try again.
            if (TextUtils.isEmpty(appID)) {
                if (initListener != null) {
                    initListener.onFail("Amazon media_id is empty");
                }
                return;
            }

            try {
                if (TUSDK.isNetworkLogDebug()) {
                    AdRegistration.enableLogging(true);
                }

                AdRegistration.getInstance(appID, context.getApplicationContext());

                // Errors from test mode are swallowed here so they cannot turn an otherwise good
                // registration into a failure; is_test must be exactly "1" to enable testing.
                try {
                    boolean isDebug = TextUtils.equals(getStringFromMap(map, "is_test"), "1");
                    Log.d(logTag, "initSDK() >>> isDebug: " + isDebug);
                    AdRegistration.enableTesting(isDebug);
                } catch (Throwable e) {
                }

                AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

                if (initListener != null) {
                    initListener.onSuccess();
                }

            } catch (Throwable e) {
                // Any throwable from logging, registration or MRAID setup lands here and is
                // reported with its message instead of propagating.
                if (initListener != null) {
                    initListener.onFail("Amazon init error: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public boolean setUserDataConsent(Context context, boolean isConsent, boolean isEuTraffic) {
        return super.setUserDataConsent(context, isConsent, isEuTraffic);
    }

    public static AmazonTUInitManager getInstance() {
        // Lazy creation with a second null check inside the class lock, so threads racing on first
        // use end up with one instance.
        if (instance == null) {
            synchronized (AmazonTUInitManager.class) {
                if (instance == null) {
                    instance = new AmazonTUInitManager();
                }
            }
        }
        return instance;
    }
}
