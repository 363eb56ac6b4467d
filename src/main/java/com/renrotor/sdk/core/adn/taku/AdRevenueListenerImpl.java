/*
 * Logs each paid-revenue event with its ad info under a literal tag, only while UNAD.DEBUGLOG is
 * true; no revenue value is stored or forwarded.
 */
package com.renrotor.sdk.core.adn.taku;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.renrotor.sdk.UNAD;

public class AdRevenueListenerImpl implements ATAdRevenueListener {
    @Override
    public void onAdRevenuePaid(ATAdInfo atAdInfo) {
        if (UNAD.DEBUGLOG)
            Log.i("AdRevenueListenerImpl", "onAdRevenuePaid: " + atAdInfo.toString());
    }
}
