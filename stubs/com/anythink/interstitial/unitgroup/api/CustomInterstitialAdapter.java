// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: base of an interstitial network adapter.
package com.anythink.interstitial.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.bridge.ATBaseAdAdapter;

public abstract class CustomInterstitialAdapter extends ATBaseAdAdapter {
    public CustomInterstitialEventListener mImpressListener;

    public abstract void show(Activity activity);
}
