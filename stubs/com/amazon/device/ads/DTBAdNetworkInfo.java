// Stand-in for the Amazon APS (DTB) SDK: network info of a request.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public DTBAdNetworkInfo(DTBAdNetwork network) {
    }
}
