// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: base of a banner network adapter.
package com.anythink.banner.unitgroup.api;

import android.view.View;

import com.anythink.core.api.bridge.ATBaseAdAdapter;

public abstract class CustomBannerAdapter extends ATBaseAdAdapter {
    public abstract View getBannerView();

    public boolean supportImpressionCallback() {
        return true;
    }
}
