// Stand-in for the Octopus ad SDK: a loaded native ad (never created, as nothing fills).
package com.octopus.ad;

import android.view.ViewGroup;

import com.octopus.ad.internal.nativead.NativeAdEventListener;

public interface NativeAdResponse {
    int getPrice();

    void bindView(ViewGroup container, NativeAdEventListener listener);
}
