package com.renrotor.sdk.utils;

import com.kwad.sdk.api.KsCustomController;

/**
 * Kuaishou privacy controllers: device data may be used only when personalised ads are allowed.
 */
public class ControllerProvider {

    private static final ControllerProvider INSTANCE = new ControllerProvider();

    public static ControllerProvider getInstance() {
        return INSTANCE;
    }

    public KsCustomController getController(final boolean allowDeviceData) {
        return new KsCustomController() {
            @Override
            public boolean canReadLocation() {
                return allowDeviceData;
            }

            @Override
            public boolean canUsePhoneState() {
                return allowDeviceData;
            }

            @Override
            public boolean canUseOaid() {
                return allowDeviceData;
            }
        };
    }
}
