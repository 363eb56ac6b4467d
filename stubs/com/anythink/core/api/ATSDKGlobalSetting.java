// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: global settings (none set here).
package com.anythink.core.api;

public class ATSDKGlobalSetting {
    public static Boolean isGlobalMute;

    public static Boolean isShakeEnabled(int networkFirmId) {
        return null;
    }
}
