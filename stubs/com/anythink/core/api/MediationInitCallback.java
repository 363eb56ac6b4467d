// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: a network adapter's init result.
package com.anythink.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String msg);
}
