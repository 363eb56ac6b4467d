package com.anythink.network.tanx;

/**
 * The app's choice of the device ids Tanx may use (TanxATInitManager.setCustomController).
 */
public interface TanxATCustomController {

    String getImei();

    String getOaid();

    boolean oaidSwitch();

    boolean idAllSwitch();
}
