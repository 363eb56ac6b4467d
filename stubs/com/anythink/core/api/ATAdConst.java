// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: constants.
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY {
        USD, RMB, RMB_CENT
    }
}
