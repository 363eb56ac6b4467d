/*
 * Compares each Tanx ad's bid price with a floor price, records a win or loss result on the ad,
 * and reports whether at least one ad won.
 */
package com.renrotor.sdk.bidding;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;

import java.util.List;

/**
 * Tanx 竞价管理器
 */
public class TanxBiddingManager {

    /** 出价不低于 minPrice 的广告标记为竞价成功，只要有一个成功就返回 true */
    public static boolean applyBiddingResults(List<? extends ITanxAd> ads, int minPrice) {
        boolean anyWin = false;
        for (ITanxAd ad : ads) {
            // Each ad gets its own info object, and setBidResult(true) is called only for winners;
            // a bid equal to minPrice counts as a win, so a bid of 100 against a floor of 100
            // wins.
            TanxBiddingInfo biddingInfo = new TanxBiddingInfo();
            if (ad.getBidInfo().getBidPrice() >= minPrice) {
                anyWin = true;
                biddingInfo.setBidResult(true);
            }
            ad.setBiddingResult(biddingInfo);
        }
        return anyWin;
    }
}
