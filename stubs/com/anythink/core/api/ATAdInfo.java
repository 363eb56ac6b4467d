// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: information on a shown ad.
package com.anythink.core.api;

public class ATAdInfo {
}
