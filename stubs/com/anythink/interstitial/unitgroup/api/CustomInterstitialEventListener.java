// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: interstitial events an adapter reports.
package com.anythink.interstitial.unitgroup.api;

public interface CustomInterstitialEventListener {
    void onInterstitialAdShow();

    void onInterstitialAdClicked();

    void onInterstitialAdClose();

    void onInterstitialAdVideoError(String code, String message);
}
