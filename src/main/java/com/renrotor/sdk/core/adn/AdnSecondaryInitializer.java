package com.renrotor.sdk.core.adn;

import android.content.Context;

/**
 * Starts the networks that need the first ones in place: Qumeng.
 */
public abstract class AdnSecondaryInitializer {

    public static boolean isInitialized() {
        return QumengInit.isInitialized();
    }

    public static void init(Context context) {
        QumengInit.initQumeng(context);
    }
}
