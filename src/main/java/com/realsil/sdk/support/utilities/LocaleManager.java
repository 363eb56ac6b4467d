package com.realsil.sdk.support.utilities;

import java.util.Locale;

public class LocaleManager {

    /**
     * The language of the translated help pages (assets/html-&lt;language&gt;): Chinese for a
     * Chinese locale, English otherwise.
     */
    public static String getTranslatedAssetLanguage() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage()) ? "zh" : "en";
    }
}
