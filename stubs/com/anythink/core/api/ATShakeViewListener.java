// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: shake/slide gesture callback.
package com.anythink.core.api;

public interface ATShakeViewListener {
    void onDismiss();
}
