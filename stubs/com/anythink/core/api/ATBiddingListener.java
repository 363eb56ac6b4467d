// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: where an adapter reports its bid.
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBidResult(ATBiddingResult result);

    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd ad);
}
