// Stand-in for the Tanx ad SDK: reward options.
package com.alimm.tanx.core.ad.bean;

public class RewardParam {
    public RewardParam(boolean a, boolean b, boolean c) {
    }
}
