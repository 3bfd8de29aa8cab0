/*
 * Resolves the display locale for the app. An integer stored in preferences under the
 * LOCAL_LANGUAGE key selects a locale from a fixed table. Code 0 maps to null, and any code not in
 * the table also yields null. In both cases the result falls back to the device's first configured
 * locale.
 */
package com.beltador.compat.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import com.beltador.gamelib.PCPrefer;

import java.util.HashMap;
import java.util.Locale;

public class LangCompat {

    /**
     * This is the preference key that holds the chosen language code, not a language value.
     */
    public static String LOCAL_LANGUAGE = "my_local_language";
    private static final int LOCAL_SYSTEM  = 0;
    private static final int LOCAL_EN = 1;
    private static final int LOCAL_CN = 2;
    private static final int LOCAL_TW = 3;
    private static final int LOCAL_KOREA = 4;
    private static final int LOCAL_JAPAN = 5;
    private static final int LOCAL_VN = 6;
    private static final  HashMap<Integer,Locale>  LOCAL_MAP = new HashMap<>();

    static {
        // The system entry is null so that it takes the same fallback as an unmapped code such as
        // 9.
        LOCAL_MAP.put(LOCAL_SYSTEM, null);
        LOCAL_MAP.put(LOCAL_EN, Locale.US);
        LOCAL_MAP.put(LOCAL_CN, Locale.CHINA);
        LOCAL_MAP.put(LOCAL_TW, Locale.TAIWAN);
        LOCAL_MAP.put(LOCAL_KOREA, Locale.KOREA);
        LOCAL_MAP.put(LOCAL_JAPAN, Locale.JAPAN);
        LOCAL_MAP.put(LOCAL_VN, new Locale("vi", "VN"));

    }

    public static Locale getLocale() {
        // When nothing has been stored, the default of 0 selects the system locale.
        return getLocale(PCPrefer.getInt(LOCAL_LANGUAGE, 0));
    }

    public static Locale getLocale(int local_language) {
        Locale locale = LOCAL_MAP.get(local_language);

        if (locale == null) {
            locale = getSystemLocale();
        }

        return locale;
    }

    public static Locale getSystemLocale() {
        // Resources.getSystem reads the device-wide configuration, so any locale override applied
        // to the app's own resources is not seen here.
        Configuration configuration = Resources.getSystem().getConfiguration();
        Locale locale = null;
        LocaleList list = configuration.getLocales();
        if (!list.isEmpty())
            locale = list.get(0);

        // If the locale list is empty, the older single locale field is used instead.
        if (locale == null)
            locale = configuration.locale;

        return locale;
    }
}
