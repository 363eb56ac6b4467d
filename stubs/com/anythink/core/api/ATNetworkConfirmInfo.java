// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: a network's download confirmation.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
