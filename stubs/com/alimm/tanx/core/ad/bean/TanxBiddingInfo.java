// Stand-in for the Tanx ad SDK: a bid and its outcome.
package com.alimm.tanx.core.ad.bean;

public class TanxBiddingInfo {
    private long adPrice;
    private boolean bidResult;
    private long winPrice;

    public long getAdPrice() {
        return adPrice;
    }

    public void setBidResult(boolean bidResult) {
        this.bidResult = bidResult;
    }

    public void setWinPrice(long winPrice) {
        this.winPrice = winPrice;
    }
}
