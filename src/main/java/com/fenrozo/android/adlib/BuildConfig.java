package com.fenrozo.android.adlib;

/**
 * Build settings of the ad library.
 */
public final class BuildConfig {
    /** The SDK variant this build carries: "UNAD" (China and Global providers) or "ADMOB". */
    public static final String UNAD_BUILD_VARIANT = "UNAD";
}
