// Stand-in for the Amazon APS (DTB) SDK: reads a bid response.
package com.amazon.device.ads;

public class SDKUtilities {
    public static String getPricePoint(DTBAdResponse response) {
        return "";
    }

    public static String getBidInfo(DTBAdResponse response) {
        return "";
    }
}
