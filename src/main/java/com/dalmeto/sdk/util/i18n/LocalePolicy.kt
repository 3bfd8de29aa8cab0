/*
 * Describes where a locale comes from: a fixed Custom locale, the app locale, the system locale,
 * or none. The toString methods of APP and SYSTEM resolve the current locale at call time.
 */
package com.dalmeto.sdk.util.i18n

import java.util.Locale

sealed interface LocalePolicy {
    data class Custom(val locale: Locale): LocalePolicy
    object APP: LocalePolicy {
        override fun toString(): String {
            return "APP(${I18n.getAppLocale()})"
        }
    }
    object SYSTEM: LocalePolicy {
        override fun toString(): String {
            return "SYSTEM(${I18n.getSystemLocal()})"
        }
    }
    object UNDEFINED: LocalePolicy {
        override fun toString(): String {
            return "UNDEFINED"
        }
    }
}
