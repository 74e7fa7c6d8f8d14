package app.model;

import java.util.Locale;

public final class LocaleHelper {
    /** The device language as an SDK code: en, in, ja, ko, zh-CN, zh-HK or zh-TW; "en" for any other. */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        if ("zh".equals(lang)) {
            return "TW".equals(country) ? "zh-TW" : "HK".equals(country) || "MO".equals(country) ? "zh-HK" : "zh-CN";
        }
        if ("id".equals(lang) || "in".equals(lang)) {
            return "in";
        }
        return "ja".equals(lang) || "ko".equals(lang) ? lang : "en";
    }
}
