// Stand-in for the "TU" mediation host SDK: constants.
package com.torvolia.core.api;

public class TUAdConst {
    public enum CURRENCY {
        USD, RMB, RMB_CENT
    }
}
