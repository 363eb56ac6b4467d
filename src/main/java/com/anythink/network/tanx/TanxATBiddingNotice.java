/*
 * Reports the outcome of a Tanx client-side bid back to the Tanx SDK for the ad that
 * TanxATInitManager priced. On a win or loss it marks the ad's bidding info, stores that info on
 * the ad, and sends the ad through the request loader's biddingResult. Each notice reports at most
 * once, because the ad reference is dropped after the first win or loss call.
 */
package com.anythink.network.tanx;

import android.util.Log;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingNotice;
import com.anythink.core.api.ATSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TanxATBiddingNotice implements ATBiddingNotice {

    public static final String TAG = "TanxATBiddingNotice";
    ITanxRequestLoader requestLoader;
    ITanxAd ad;

    public TanxATBiddingNotice(ITanxRequestLoader requestLoader, ITanxAd ad) {
        this.requestLoader = requestLoader;
        this.ad = ad;
    }

    @Override
    public void notifyBidLoss(String winnerReqId, double winnerPrice, Map<String, Object> customNoticeExtra) {

        if (ad != null) {
            TanxBiddingInfo biddingInfo = ad.getBiddingInfo();
            if (biddingInfo != null) {
                biddingInfo.setBidResult(false);
                // The winning price is rounded to a whole number in the currency from
                // getNoticePriceCurrency: 12.5 becomes 13 and 12.4 becomes 12.
                int winPrice = (int) Math.round(winnerPrice);
                biddingInfo.setWinPrice(winPrice);
                logDebug((ad != null ? ad.toString() : "") + ": notifyBidLoss" + " winPrice: " + winPrice);
                ad.setBiddingResult(biddingInfo);
            }

            // The loader is told even when bidding info is missing, and receives the ad in a
            // one-element list.
            if (requestLoader != null) {
                List<ITanxAd> list = new ArrayList<>();
                list.add(ad);
                requestLoader.biddingResult(list, new ITanxRequestLoader.OnBiddingListener<ITanxAd>() {
                    @Override
                    public void onResult(List<ITanxAd> list) {
                        logDebug("onResult, " + list);
                    }
                });
            }
        }

        // Clearing the ad turns any later win or loss call into a no-op.
        ad = null;
    }

    @Override
    public void notifyBidWin(double afterLossSecondPrice, double afterLossBiddingEcpm, Map<String, Object> customWinExtra) {
        if (ad != null) {
            TanxBiddingInfo biddingInfo = ad.getBiddingInfo();
            if (biddingInfo != null) {
                // Unlike a loss, a win sets no price on the bidding info.
                biddingInfo.setBidResult(true);
                logDebug((ad != null ? ad.toString() : "") + ": notifyBidWin");
                ad.setBiddingResult(biddingInfo);
            }

            if (requestLoader != null) {
                List<ITanxAd> list = new ArrayList<>();
                list.add(ad);
                requestLoader.biddingResult(list, new ITanxRequestLoader.OnBiddingListener<ITanxAd>() {
                    @Override
                    public void onResult(List<ITanxAd> list) {
                        logDebug("onResult, " + list);
                    }
                });
            }
        }

        ad = null;
    }

    @Override
    public void notifyBidDisplay(boolean isDisplayWin, double afterLossSecondPrice) {

    }

    /**
     * 回调时的货币类型
     */
    @Override
    public ATAdConst.CURRENCY getNoticePriceCurrency() {
        // Matches the RMB cent currency in which TanxATInitManager reports the bid price, so
        // prices in both directions use one unit.
        return ATAdConst.CURRENCY.RMB_CENT;
    }

    private void logDebug(String content) {
        if (ATSDK.isNetworkLogDebug()) {
            Log.d(TAG, content);
        }
    }

}
