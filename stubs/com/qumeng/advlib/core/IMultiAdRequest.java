// Stand-in for the Qumeng ad SDK: sends a request; it answers onAdFailed (no fill).
package com.qumeng.advlib.core;

public class IMultiAdRequest {
    public void invokeADV(AdRequestParam param) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (param.getAdLoadListener() != null) {
                param.getAdLoadListener().onAdFailed("no fill");
            }
        });
    }
}
