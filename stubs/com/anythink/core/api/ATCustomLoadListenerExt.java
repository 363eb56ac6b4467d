// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: load report with the ad data.
package com.anythink.core.api;

public interface ATCustomLoadListenerExt extends ATCustomLoadListener {
    void onAdDataLoadedWithAds(BaseAd... ads);
}
