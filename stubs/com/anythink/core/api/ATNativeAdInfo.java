// Stand-in for the AnyThink (TopOn/Taku) mediation SDK: the material of a native ad.
package com.anythink.core.api;

public interface ATNativeAdInfo {
    String getTitle();

    String getDescriptionText();

    String getCallToActionText();
}
