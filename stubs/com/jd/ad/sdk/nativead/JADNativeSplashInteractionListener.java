// Stand-in for the JD ad SDK: self-render splash callbacks.
package com.jd.ad.sdk.nativead;

public interface JADNativeSplashInteractionListener extends JADNativeInteractionListener {
    void onCountdown(int seconds);
}
