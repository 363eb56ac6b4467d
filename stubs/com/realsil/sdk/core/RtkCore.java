// Stand-in for Realtek's core SDK (com.realsil.sdk.core): its debug switches.
package com.realsil.sdk.core;

public class RtkCore {
    public static boolean DEBUG = false;
    public static final boolean VDBG = false;
}
