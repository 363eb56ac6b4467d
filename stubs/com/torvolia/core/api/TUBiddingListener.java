// Stand-in for the "TU" mediation host SDK: where an adapter reports its bid.
package com.torvolia.core.api;

public interface TUBiddingListener {
    void onC2SBiddingResultWithCache(TUBiddingResult result, Object ad);
}
