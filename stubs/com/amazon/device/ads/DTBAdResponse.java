// Stand-in for the Amazon APS (DTB) SDK: a bid response (never created, as nothing fills).
package com.amazon.device.ads;

public class DTBAdResponse {
}
