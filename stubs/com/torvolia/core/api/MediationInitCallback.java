// Stand-in for the "TU" mediation host SDK: a network adapter's init result.
package com.torvolia.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String msg);
}
