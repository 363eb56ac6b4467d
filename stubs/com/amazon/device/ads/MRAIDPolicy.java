// Stand-in for the Amazon APS (DTB) SDK: MRAID policy.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
