/*
 * Applies a language type through LanguageUtilsKt. The boolean overload picks LOCAL_SYSTEM or the
 * type saved in XPref and passes it to the int overload, so both paths end in the same call.
 */
package com.beltador.gamelib.utils;

import android.content.Context;

import com.dalmeto.sdk.multilanguage.LanguageUtilsKt;
import com.dalmeto.sdk.util.persis.XPref;

/**
 * Legacy entry of {@link LanguageUtilsKt}.
 */
public class LanguageUtils {

    public static void setLanguage(Context context, int languageType) {
        LanguageUtilsKt.setLanguage(context, languageType);
    }

    /**
     * Applies the system language when followSystem, otherwise the saved language type.
     */
    public static void setLanguage(Context context, boolean followSystem) {
        setLanguage(context, followSystem ? LanguageUtilsKt.LOCAL_SYSTEM : XPref.INSTANCE.getLanguageType());
    }
}
