// Stand-in for the Amazon APS (DTB) SDK: the mediation network a request comes from.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    OTHER
}
