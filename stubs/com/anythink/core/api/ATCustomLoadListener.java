// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: where an adapter reports its load.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(BaseAd... ads);

    void onAdLoadError(String code, String message);
}
