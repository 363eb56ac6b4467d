/*
 * Builds three JSON objects of device, advertising and app details for an ad SDK, reading values
 * from Android system APIs, the SDK's utility classes and the MSafeHelper safety checks. Each
 * public static method fills a fresh JSONObject on its own, so they share no state apart from the
 * constant keys and can be called in any order. Each method wraps its puts in one try block, so
 * the first exception ends filling, is logged, and the partly filled object is still returned.
 * Yes/no results are mostly sent as 1 or 0 rather than JSON booleans.
 */
package com.miui.zeus.mimo.sdk.utils.clientinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.miui.zeus.mimo.sdk.AdTrackingManager;
import com.miui.zeus.mimo.sdk.Logger;
import com.miui.zeus.mimo.sdk.SessionUtils;
import com.miui.zeus.mimo.sdk.VersionUtils;
import com.miui.zeus.mimo.sdk.server.http.URLParser;
import com.miui.zeus.mimo.sdk.utils.AppSignUtils;
import com.miui.zeus.mimo.sdk.utils.MIUI;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.utils.android.IdentifierManager;
import com.miui.zeus.safe.sdk.MSafeHelper;
import com.miui.zeus.safe.sdk.config.BatteryConfig;
import com.miui.zeus.safe.sdk.config.DevelopmentConfig;
import com.miui.zeus.safe.sdk.config.HookConfig;
import com.miui.zeus.safe.sdk.config.UsbConfig;

import ijiami_1011.s.s.s;

import java.util.Locale;

import org.json.JSONObject;

public final class ClientInfoHelper {
    /**
     * logTag is passed to Logger.error in all three catch blocks, extraValue is the one constant
     * written as a value, and every other constant below is used as a JSON key.
     */
    private static final String logTag = s.d(new byte[]{},"");
    private static final String androidIdKey = s.d(new byte[]{},"");
    private static final String screenInfoKey = s.d(new byte[]{},"");
    private static final String densityKey = s.d(new byte[]{},"");
    private static final String modelKey = s.d(new byte[]{},"");
    private static final String deviceKey = s.d(new byte[]{},"");
    private static final String networkTypeKey = s.d(new byte[]{},"");
    private static final String romVersionKey = s.d(new byte[]{},"");
    private static final String systemVersionKey = s.d(new byte[]{},"");
    private static final String miuiBuildKey = s.d(new byte[]{},"");
    private static final String manufacturerKey = s.d(new byte[]{},"");
    private static final String internationalBuildKey = s.d(new byte[]{},"");
    private static final String extraKey = s.d(new byte[]{},"");
    private static final String extraValue = s.d(new byte[]{},"");
    private static final String regionKey = s.d(new byte[]{},"");
    private static final String carrierKey = s.d(new byte[]{},"");
    private static final String timestampKey = s.d(new byte[]{},"");
    private static final String elapsedKey = s.d(new byte[]{},"");
    private static final String buildTimeKey = s.d(new byte[]{},"");
    private static final String usbSupportKey = s.d(new byte[]{},"");
    private static final String rootedKey = s.d(new byte[]{},"");
    private static final String developerModeKey = s.d(new byte[]{},"");
    private static final String hookFrameworkKey = s.d(new byte[]{},"");
    private static final String batteryLevelKey = s.d(new byte[]{},"");
    private static final String batteryStatusKey = s.d(new byte[]{},"");
    private static final String batteryPluggedKey = s.d(new byte[]{},"");
    private static final String usbConnectedKey = s.d(new byte[]{},"");
    private static final String identifierKey = s.d(new byte[]{},"");
    private static final String serialKey = s.d(new byte[]{},"");
    private static final String diskKey = s.d(new byte[]{},"");
    private static final String cpuKey = s.d(new byte[]{},"");
    private static final String availMemKey = s.d(new byte[]{},"");
    private static final String totalMemKey = s.d(new byte[]{},"");
    private static final String storageKey = s.d(new byte[]{},"");
    private static final String advertisingIdKey = s.d(new byte[]{},"");
    private static final String personalizedAdKey = s.d(new byte[]{},"");
    private static final String kernelKey = s.d(new byte[]{},"");
    private static final String layoutKey = s.d(new byte[]{},"");
    private static final String hardwareKey = s.d(new byte[]{},"");
    private static final String bootKey = s.d(new byte[]{},"");
    private static final String channelKey = s.d(new byte[]{},"");
    private static final String oaidKey = s.d(new byte[]{},"");
    private static final String oaidSourceKey = s.d(new byte[]{},"");
    private static final String secondaryIdKey = s.d(new byte[]{},"");
    private static final String appVersionKey = s.d(new byte[]{},"");
    private static final String sdkVersionKey = s.d(new byte[]{},"");
    private static final String nonIntlIdKey = s.d(new byte[]{},"");
    private static final String sessionKey = s.d(new byte[]{},"");
    private static final String uidKey = s.d(new byte[]{},"");
    private static final String packageNameKey = s.d(new byte[]{},"");
    private static final String appNameKey = s.d(new byte[]{},"");
    private static final String adTrackingKey = s.d(new byte[]{},"");
    private static final String signatureKey = s.d(new byte[]{},"");

    /**
     * The private constructor blocks instantiation, since all behaviour is in static methods.
     */
    private ClientInfoHelper() {
    }

    /**
     * The caller supplies timestamp and elapsedTime, and they are copied in unchanged. Keys are
     * written in a fixed order, so if a getter throws partway, every key after it is missing from
     * the returned object.
     */
    public static JSONObject getClientInfo(Context context, long timestamp, long elapsedTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(androidIdKey, AndroidUtils.getAndroidId(context));
            jsonObject.put(screenInfoKey, AndroidUtils.getScreenInfo(context));
            // The cast truncates toward zero for positive values, so a density of 2.75 is sent as
            // 2.
            jsonObject.put(densityKey, (int) AndroidUtils.getDensity(context));
            jsonObject.put(modelKey, Build.MODEL);
            jsonObject.put(deviceKey, Build.DEVICE);
            jsonObject.put(networkTypeKey, AndroidUtils.getNetworkType(context));
            jsonObject.put(romVersionKey, AndroidUtils.getRomVersion());
            jsonObject.put(systemVersionKey, AndroidUtils.getSystemVersion());
            jsonObject.put(miuiBuildKey, MIUI.getMIUIBuildCode());
            jsonObject.put(manufacturerKey, Build.MANUFACTURER.toLowerCase(Locale.US));
            jsonObject.put(internationalBuildKey, MIUI.isInternationalBuild());
            jsonObject.put(extraKey, extraValue);
            // Region and carrier are only added on international builds, and on other builds those
            // keys are absent rather than empty.
            if (MIUI.isInternationalBuild()) {
                jsonObject.put(regionKey, AndroidUtils.getRegion());
                jsonObject.put(carrierKey, AndroidUtils.getCarrier());
            }
            jsonObject.put(timestampKey, timestamp);
            jsonObject.put(elapsedKey, elapsedTime);
            jsonObject.put(buildTimeKey, Build.TIME);
            jsonObject.put(usbSupportKey, AndroidUtils.isUsbSupported(context) ? 1 : 0);
            jsonObject.put(rootedKey, MSafeHelper.getRootConfig().isRooted() ? 1 : 0);
            DevelopmentConfig developmentConfig = MSafeHelper.getDevelopmentConfig();
            // Both checks must be true for a 1. Developer settings open with USB debugging off
            // gives 0.
            if (developmentConfig.isOpenDevelopmentSetting() && developmentConfig.isOpenUSBDebugSetting()) {
                jsonObject.put(developerModeKey, 1);
            } else {
                jsonObject.put(developerModeKey, 0);
            }
            // 1 Xposed, 2 Frida, 3 Substrate, 4 Appium, 0 none detected
            HookConfig hookConfig = MSafeHelper.getHookConfig();
            // Only the first match in this chain is recorded, so a device where both Xposed and
            // Frida are detected reports 1, never 2.
            if (hookConfig.isHaveXposed()) {
                jsonObject.put(hookFrameworkKey, 1);
            } else if (hookConfig.isHaveFrida()) {
                jsonObject.put(hookFrameworkKey, 2);
            } else if (hookConfig.isHaveSubstrate()) {
                jsonObject.put(hookFrameworkKey, 3);
            } else if (hookConfig.isHaveAppium()) {
                jsonObject.put(hookFrameworkKey, 4);
            } else {
                jsonObject.put(hookFrameworkKey, 0);
            }
            // Level, status and plugged are copied as BatteryInfo returns them, with no conversion
            // here.
            BatteryConfig.BatteryInfo batteryInfo = MSafeHelper.getBatteryConfig().getBatteryInfo();
            jsonObject.put(batteryLevelKey, batteryInfo.getBatteryLevel());
            jsonObject.put(batteryStatusKey, batteryInfo.getBatteryStatus());
            jsonObject.put(batteryPluggedKey, batteryInfo.getBatteryPlugged());
            UsbConfig.UsbInfo usbInfo = MSafeHelper.getUsbConfig().getUsbInfo();
            jsonObject.put(usbConnectedKey, usbInfo.isConnected() ? 1 : 0);
            jsonObject.put(identifierKey, IdentifierManager.getInstance().getIdentifier());
            jsonObject.put(serialKey, AndroidUtils.getSerial());
            jsonObject.put(diskKey, AndroidUtils.getDiskInfo());
            jsonObject.put(cpuKey, AndroidUtils.getCpuInfo());
            ActivityManager.MemoryInfo memoryInfo = AndroidUtils.getMemoryInfo(context);
            // A null MemoryInfo leaves both memory keys out instead of throwing. The storage entry
            // after this block is still written.
            if (memoryInfo != null) {
                jsonObject.put(availMemKey, memoryInfo.availMem);
                jsonObject.put(totalMemKey, memoryInfo.totalMem);
            }
            jsonObject.put(storageKey, AndroidUtils.getStorageInfo(context));
        } catch (Exception e) {
            Logger.error(logTag, s.d(new byte[]{},""), e);
        }
        return jsonObject;
    }

    /**
     * This method reads adConfig only to test it for null, which picks the identifier getter on
     * non-international builds.
     */
    public static JSONObject getAdvertisingInfo(Context context, URLParser.AdConfig adConfig) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(kernelKey, AndroidUtils.getKernelVersion());
            jsonObject.put(layoutKey, AndroidUtils.getLayoutInfo());
            jsonObject.put(hardwareKey, AndroidUtils.getHardware());
            jsonObject.put(bootKey, AndroidUtils.getBootTime());
            jsonObject.put(sdkVersionKey, VersionUtils.getSdkVersion(context));
            jsonObject.put(appVersionKey, VersionUtils.getAppVersion(context));
            jsonObject.put(sessionKey, SessionUtils.getSessionId());
            jsonObject.put(oaidSourceKey, IdentifierManager.getInstance().getOaidSource());
            jsonObject.put(secondaryIdKey, IdentifierManager.getInstance().getSecondaryId());
            // On international builds this value is overwritten a few lines below, because
            // JSONObject.put replaces an existing mapping. The SDK holder's setting therefore only
            // survives on other builds.
            jsonObject.put(personalizedAdKey, MimoSdkInitHolder.isPersonalizedAdEnabled());
            if (MIUI.isInternationalBuild()) {
                // International builds get the advertising ID and the MIUI personalization
                // setting. Other builds instead get an identifier and the OAID from the else
                // branch, so the two sets of keys never appear together.
                jsonObject.put(advertisingIdKey, AdvertisingIdHelper.getInstance().getAdvertisingId());
                jsonObject.put(personalizedAdKey, MIUI.isPersonalizedAdEnabled(context));
            } else {
                // A null adConfig selects getIdWithoutConfig and a non-null one selects
                // getIdWithConfig. The config object itself is not passed to either getter.
                jsonObject.put(nonIntlIdKey, adConfig == null ? IdentifierManager.getInstance().getIdWithoutConfig() : IdentifierManager.getInstance().getIdWithConfig());
                jsonObject.put(oaidKey, MIUI.getOAID());
            }
            // Channel is written after the branch, so it is present on both build types unless an
            // earlier put threw.
            jsonObject.put(channelKey, AndroidUtils.getChannel());
        } catch (Exception e) {
            Logger.error(logTag, s.d(new byte[]{},""), e);
        }
        return jsonObject;
    }

    /**
     * Unlike the other two methods, a null context returns null rather than an empty object, so
     * callers must check for null.
     */
    public static JSONObject getAppInfo(Context context, URLParser.AdConfig adConfig) {
        String signature = null;
        if (context == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(uidKey, AndroidUtils.getUid());
            // With an adConfig, the package and app name come from the config. Without one, they
            // describe the host app from its own Context.
            jsonObject.put(packageNameKey, adConfig != null ? adConfig.packageName : context.getPackageName());
            jsonObject.put(appNameKey, adConfig != null ? adConfig.appName : AndroidUtils.getAppName(context, context.getPackageName()));
            // The signature is read only when no adConfig is given. Otherwise it stays null, and
            // org.json's put with a null value removes the key, so the signature key is left out.
            if (adConfig == null) {
                signature = AppSignUtils.getSignature(context);
            }
            jsonObject.put(signatureKey, signature);
            // The flag is inverted from isAdTrackingDisabled: 1 means tracking is allowed and 0
            // means the user disabled it.
            jsonObject.put(adTrackingKey, !AdTrackingManager.getInstance().isAdTrackingDisabled() ? 1 : 0);
        } catch (Exception e) {
            Logger.error(logTag, s.d(new byte[]{},""), e);
        }
        return jsonObject;
    }
}
