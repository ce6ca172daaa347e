package com.robot.td.minirobot.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language, stored as a code in "SuperBot_language": 0 system, 1 zh-CN, 2 zh-TW, 3 en,
 * 4 es, 6 pt, 8 ja, 9 pl, 12 ru, 13 ko, 14 tr, 15 uk.
 */
public class LangUtils {

    public static final int[] CODES = {1, 2, 3, 4, 6, 8, 9, 12, 13, 14, 15};
    public static final String[] TAGS = {"zh-CN", "zh-TW", "en", "es", "pt", "ja", "pl", "ru", "ko", "tr", "uk"};

    /** The stored code, with 0 resolved from the system locale. */
    public static int getLanguage() {
        int language = SpUtils.getIntOrDefault("SuperBot_language", 0);
        return language != 0 ? language : codeOf(Resources.getSystem().getConfiguration().locale);
    }

    /** 1 for Chinese, 0 for any other language. */
    public static int getLanguageType() {
        int language = getLanguage();
        return language == 1 || language == 2 ? 1 : 0;
    }

    public static String getAcceptLanguage() {
        return TAGS[indexOf(getLanguage())];
    }

    /** The context to attach, with its locale set to the language code (0 keeps the system's). */
    public static Context applyLanguage(Context context, int language) {
        if (language == 0) {
            return context;
        }
        Locale locale = Locale.forLanguageTag(TAGS[indexOf(language)]);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static int codeOf(Locale locale) {
        String lang = locale.getLanguage();
        if (lang.equals("zh")) {
            String country = locale.getCountry();
            return country.equals("TW") || country.equals("HK") || country.equals("MO") || "Hant".equals(locale.getScript()) ? 2 : 1;
        }
        for (int i = 2; i < TAGS.length; i++) {
            if (TAGS[i].equals(lang)) {
                return CODES[i];
            }
        }
        return 3;
    }

    public static int indexOf(int language) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == language) {
                return i;
            }
        }
        return 2;
    }
}
