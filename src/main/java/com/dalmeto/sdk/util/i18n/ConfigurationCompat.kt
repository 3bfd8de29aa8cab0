/*
 * Reads locales from an Android Configuration, wrapping its locale list in LocaleListCompat and
 * taking the first entry.
 */
package com.dalmeto.sdk.util.i18n

import android.content.res.Configuration
import java.util.Locale

object ConfigurationCompat {

    /**
     * This method is only to get LocaleList from a configuration instance
     */
    @JvmStatic
    fun getLocales(configuration: Configuration): LocaleListCompat {
        return LocaleListCompat.wrap(configuration.getLocales())
    }

    @JvmStatic
    fun getLocale(configuration: Configuration): Locale {
        val locales = getLocales(configuration)
        // An empty locale list falls back to the JVM default locale.
        return if (locales.isEmpty) {
            Locale.getDefault()
        } else {
            locales[0]
        }
    }
}
