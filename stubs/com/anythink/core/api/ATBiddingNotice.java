// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: the auction outcome sent back to a network.
package com.anythink.core.api;

import java.util.Map;

public interface ATBiddingNotice {
    void notifyBidWin(double afterLossSecondPrice, double afterLossBiddingEcpm, Map<String, Object> customWinExtra);

    void notifyBidLoss(String winnerReqId, double winnerPrice, Map<String, Object> customNoticeExtra);

    void notifyBidDisplay(boolean isDisplayWin, double afterLossSecondPrice);

    ATAdConst.CURRENCY getNoticePriceCurrency();
}
