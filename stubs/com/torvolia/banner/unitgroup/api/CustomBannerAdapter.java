// Stand-in for the "TU" mediation host SDK: base of a banner network adapter.
package com.torvolia.banner.unitgroup.api;

import android.view.View;

import com.torvolia.core.api.TUBaseAdapter;

public abstract class CustomBannerAdapter extends TUBaseAdapter {
    public CustomBannerEventListener mImpressionEventListener;

    public abstract View getBannerView();
}
