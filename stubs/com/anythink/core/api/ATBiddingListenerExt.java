// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: bid report with the ad data.
package com.anythink.core.api;

public interface ATBiddingListenerExt extends ATBiddingListener {
    void onC2SBiddingResultWithData(ATBiddingResult result, BaseAd ad);
}
