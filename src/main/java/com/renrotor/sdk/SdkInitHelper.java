package com.renrotor.sdk;

import android.app.Application;

import com.renrotor.sdk.utils.PrefsHelper;
import com.renrotor.sdk.utils.StringUtils2;

/**
 * Prepares what the networks' init needs from the SDK: the oaid, which the MSA lookup may have
 * stored only after UNAD's init message ran.
 */
public class SdkInitHelper {

    public static void init(Application application) {
        if (StringUtils2.isBlank(UNAD.oaid)) {
            UNAD.oaid = new PrefsHelper(application).getString("oaid", "");
        }
    }
}
