// Stand-in for the Tanx ad SDK: its version.
package com.alimm.tanx.core;

public class SdkConstant {
    public static String getSdkVersion() {
        return "stand-in";
    }
}
