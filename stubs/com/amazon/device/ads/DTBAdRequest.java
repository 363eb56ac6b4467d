// Stand-in for the Amazon APS (DTB) SDK: a bid request; it answers onFailure (no fill).
package com.amazon.device.ads;

public class DTBAdRequest {
    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
    }

    public void putCustomTarget(String key, String value) {
    }

    public void setAutoRefresh(int seconds) {
    }

    public void stop() {
    }

    public void setSizes(DTBAdSize... sizes) {
    }

    public void loadAd(DTBAdCallback callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(
                () -> callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "no fill")));
    }
}
