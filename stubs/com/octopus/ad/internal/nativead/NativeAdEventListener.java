// Stand-in for the Octopus ad SDK: native ad event callbacks.
package com.octopus.ad.internal.nativead;

public interface NativeAdEventListener {
    void onADExposed();

    void onAdClose();

    void onAdClick();

    void onAdRenderFailed(int errorNo);
}
