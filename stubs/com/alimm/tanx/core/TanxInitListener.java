// Stand-in for the Tanx ad SDK: init result.
package com.alimm.tanx.core;

public interface TanxInitListener {
    void succ();

    void error(int code, String msg);
}
