// Stand-in for the "TU" mediation host SDK: base of an interstitial network adapter.
package com.torvolia.interstitial.unitgroup.api;

import android.app.Activity;

import com.torvolia.core.api.TUBaseAdapter;

public abstract class CustomInterstitialAdapter extends TUBaseAdapter {
    public CustomInterstitialEventListener mImpressListener;

    public abstract void show(Activity activity);
}
