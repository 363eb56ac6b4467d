/*
 * Initializes the Mintegral SDK from the AdInfoProvider setting, which holds an app ID and an app
 * key joined by '#'. When the setting is missing or has no '#', nothing is initialized, isInit
 * stays false, and initialize still returns true.
 */
package com.renrotor.sdk.core.adn.mintergral;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.renrotor.sdk.AdInfo;
import com.renrotor.sdk.AdInfoProvider;

import java.util.Map;

public class MintergralManagerHolder {

    private static boolean isInit = false;

    public synchronized static boolean initialize(Context context) {
        if (isInit) {
            return true;
        }
        if (context == null) {
            return false;
        }
        try {
            AdInfo info = AdInfoProvider.getInfo();
            if (info != null && info.getMintegral() != null && !info.getMintegral().isEmpty() && info.getMintegral().contains("#")) {
                // Splitting "id#key" gives [id, key]. A value such as "id#" splits to one element,
                // so reading index 1 throws and the catch returns false.
                String appId = info.getMintegral().split("#")[0];
                String appKey = info.getMintegral().split("#")[1];
                MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
                Map<String, String> map = sdk.getMBConfigurationMap(appId, appKey);
                sdk.init(map, context);

                isInit = true;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmpty(String pwd) {
        if (pwd != null) {
            return pwd.trim().length() == 0 ? true : false;
        }
        return true;
    }

    static boolean isInit(){
        return isInit;
    }

}
