package com.renrotor.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the ad formats: reports each ad event of a load to AdEventReporter. A network may
 * announce an exposure, click or reward more than once; each is reported once per load.
 */
public abstract class AdBase {

    private final Set<String> reportedOnce = new HashSet<>();

    /** Called when a new load starts; its events are counted afresh. */
    protected void onLoadStart() {
        synchronized (reportedOnce) {
            reportedOnce.clear();
        }
    }

    protected void reportRequest(Activity activity, String adUnitId, String adn, String fmt) {
        AdEventReporter.getInstance().reportEvent("request", adUnitId, adn, fmt);
    }

    protected void reportLoaded(Activity activity, String adUnitId, String adn, String fmt) {
        AdEventReporter.getInstance().reportEvent("loaded", adUnitId, adn, fmt);
    }

    protected void reportExposure(Activity activity, String adUnitId, String adn, String fmt) {
        reportOnce("exposure", adUnitId, adn, fmt);
    }

    protected void reportClick(Activity activity, String adUnitId, String adn, String fmt) {
        reportOnce("click", adUnitId, adn, fmt);
    }

    protected void reportReward(Activity activity, String adUnitId, String adn, String fmt) {
        reportOnce("reward", adUnitId, adn, fmt);
    }

    private void reportOnce(String event, String adUnitId, String adn, String fmt) {
        synchronized (reportedOnce) {
            if (!reportedOnce.add(event + "#" + adn)) {
                return;
            }
        }
        AdEventReporter.getInstance().reportEvent(event, adUnitId, adn, fmt);
    }
}
