package xfkj.fitpro.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {
    /**
     * 手环的语言编号：下标即编号。0 简体中文、1 英语、2 繁体中文由调用方按 Locale 直接给出，
     * 其余按语言代码在这里查找，找不到时用英语。
     */
    private static final List<String> WATCH_LANGUAGES = Arrays.asList(
            "zh", "en", "zh_TW", "ja", "ko", "de", "fr", "es", "it", "pt", "ru", "ar", "th",
            "vi", "tr", "pl", "nl", "uk", "id", "he", "cs", "ro", "hu", "ms", "fa");

    public static boolean isZh() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    public static boolean isArabic() {
        return "ar".equals(Locale.getDefault().getLanguage());
    }

    public static int getLanguageCode(String language) {
        int code = WATCH_LANGUAGES.indexOf(language);
        return code < 0 ? 1 : code;
    }
}
