// Stand-in for the Octopus ad SDK: native loader; a load answers onAdFailed (no fill).
package com.octopus.ad;

import android.content.Context;

public class NativeAd {
    private final NativeAdListener listener;

    public NativeAd(Context context, String slotId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void openAdInNativeBrowser(boolean open) {
    }

    public void loadAd() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onAdFailed(-1));
    }

    public void sendWinNotice(int price) {
    }

    public void sendLossNotice(int price, String reason, String winner) {
    }
}
