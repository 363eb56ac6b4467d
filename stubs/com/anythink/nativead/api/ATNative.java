// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: native loader; a request answers onNativeAdLoadFail.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATNative {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onNativeAdLoadFail(new AdError("4001", "no fill", "", "")));
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false);
    }

    public NativeAd getNativeAd(ATShowConfig config) {
        return null;
    }
}
