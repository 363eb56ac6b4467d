// Stand-in for the Tanx ad SDK: the bid of an ad.
package com.alimm.tanx.core.ad.bean;

public interface BidInfo {
    long getBidPrice();

    CreativeItem getCreativeItem();
}
