// Stand-in for the "TU" mediation host SDK: its debug switch.
package com.torvolia.core.api;

public class TUSDK {
    public static boolean isNetworkLogDebug() {
        return false;
    }
}
