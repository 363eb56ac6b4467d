// Stand-in for the Tanx ad SDK: how a splash is loaded.
package com.alimm.tanx.core.request;

public enum TanxAdLoadType {
    LOAD
}
