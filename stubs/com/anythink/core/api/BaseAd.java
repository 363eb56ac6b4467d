// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: an ad a network adapter hands to the host.
package com.anythink.core.api;

public abstract class BaseAd {
}
