// Stand-in for the vendor URL library com.iwellfitness.urllib (not served): the ad parameter of a manual URL.
package com.iwellfitness.urllib;

import android.net.Uri;

public class ManualUrlUtils {
    public static final String PARAM_ADV = "adv";

    /**
     * Returns url with its adv parameter set to 1 (ads shown) or 0, replacing one already there.
     */
    public static String applyAdvParam(String url, boolean showAdv) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!PARAM_ADV.equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        builder.appendQueryParameter(PARAM_ADV, showAdv ? "1" : "0");
        return builder.build().toString();
    }
}
