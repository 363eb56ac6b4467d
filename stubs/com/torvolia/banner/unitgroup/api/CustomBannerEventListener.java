// Stand-in for the "TU" mediation host SDK: banner events an adapter reports.
package com.torvolia.banner.unitgroup.api;

public interface CustomBannerEventListener {
    void onBannerAdShow();

    void onBannerAdClicked();
}
