// Stand-in for the "TU" mediation host SDK: a network's bid.
package com.torvolia.core.api;

public class TUBiddingResult {
    public final boolean isSuccess;
    public final double price;
    public final String token;
    public final TUAdConst.CURRENCY currency;
    private String extra;

    private TUBiddingResult(boolean isSuccess, double price, String token, TUAdConst.CURRENCY currency) {
        this.isSuccess = isSuccess;
        this.price = price;
        this.token = token;
        this.currency = currency;
    }

    public static TUBiddingResult success(double price, String token, Object notice, TUAdConst.CURRENCY currency) {
        return new TUBiddingResult(true, price, token, currency);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
