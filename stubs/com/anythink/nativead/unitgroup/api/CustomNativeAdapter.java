// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: base of a native network adapter.
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.bridge.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
