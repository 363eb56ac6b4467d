// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: device ids (no OAID here).
package com.anythink.core.api;

public class ATDeviceUtils {
    public static String getOaid() {
        return "";
    }
}
