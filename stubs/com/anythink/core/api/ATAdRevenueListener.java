// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: revenue callback.
package com.anythink.core.api;

public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo adInfo);
}
