// Stand-in for the Amazon APS (DTB) SDK: bid request result.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
