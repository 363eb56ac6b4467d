// Stand-in for the vendor URL library com.iwellfitness.urllib (not served): builds the device manual, app manual and FAQ URLs from the app's settings.
package com.iwellfitness.urllib;

import android.net.Uri;

import java.util.Locale;

public class UrlBuilderUtils {

    /**
     * The manual of the connected watch, chosen by its firmware version.
     */
    public static String buildDeviceManualUrl() {
        return base("manual/device")
                .appendQueryParameter("version", ManualUrlConfig.getProvider().getDeviceVersion())
                .build().toString();
    }

    public static String buildAppManualUrl() {
        return base("manual/app").build().toString();
    }

    public static String buildFaqUrl() {
        return base("faq").build().toString();
    }

    private static Uri.Builder base(String path) {
        return Uri.parse(ManualUrlConfig.getServer()).buildUpon()
                .appendEncodedPath(path)
                .appendQueryParameter("package", ManualUrlConfig.getProvider().getPackageName())
                .appendQueryParameter("lang", Locale.getDefault().toLanguageTag());
    }
}
