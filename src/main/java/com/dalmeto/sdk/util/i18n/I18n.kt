/*
 * Chooses, persists and applies the app's display locale. getAppLocale delegates to the
 * replaceable globalLocaleStrategy, which by default returns the device's system locale.
 * createLocaleContext wraps a context through ResTransformer with a Custom LocalePolicy.
 * setAndSaveLocal stores the locale's numeric type in XPref and then rewrites the given context's
 * resource configuration in place. The Localization enum maps stored integer types to locales, and
 * the Locale.type extension maps locales back to those integers.
 */
package com.dalmeto.sdk.util.i18n

import android.content.Context
import android.content.res.Resources
import android.os.LocaleList
import android.os.Looper
import android.webkit.WebView
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.Ktx
import com.dalmeto.sdk.util.internal.getValue
import com.dalmeto.sdk.util.persis.XPref
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.createAdaptContext
import com.dalmeto.sdk.util.ui.localize
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object I18n {

    /**
     * Read on every getAppLocale call, so replacing it changes all later lookups, including
     * default arguments.
     */
    var globalLocaleStrategy: () -> Locale = { getSystemLocal() }

    // Creates and destroys a WebView once on the main thread before contexts are localized
    private val fixWebViewLocaleBug: Boolean? by Ktx.untilNotNull { Ktx.tryGet { if (Looper.myLooper() == Looper.getMainLooper()) {
        WebView(application).destroy() } else runBlocking(Dispatchers.Main) {
            WebView(application).destroy() }; true } }

    @JvmStatic
    @JvmOverloads
    fun createLocaleContext(context: Context, locale : Locale = getAppLocale()): Context {
        // Only reads the delegated property so that its initializer runs; the value is discarded.
        fixWebViewLocaleBug
        return ResTransformer.Default.localize(LocalePolicy.Custom(locale)).createAdaptContext(context)
    }

    /**
     * Each type is the integer stored in XPref; DEFAULT has no fixed locale and resolves to the
     * JVM default locale at each access.
     */
    enum class Localization(val type: Int, private val _local: Locale? = null) {
        EN(1, Locale.US),
        CN(2, Locale.CHINA),
        TW(3, Locale.TAIWAN),
        KOREA(4, Locale.KOREA),
        JAPAN(5, Locale.JAPAN),
        VN(6, Locale.forLanguageTag("vi-vn")),
        GERMANY(7, Locale.GERMANY),
        FRENCH(8, Locale.forLanguageTag("fr-fr")),
        ThAI(9, Locale.forLanguageTag("th-th")),
        ES_LA(10, Locale.forLanguageTag("es-la")),
        PT_BR(11, Locale.forLanguageTag("pt-br")),
        IT_IT(12, Locale.forLanguageTag("it-it")),
        ID_ID(13, Locale.forLanguageTag("id-id")),
        DEFAULT(0);
        val locale: Locale get() = _local ?: Locale.getDefault()
    }

    @JvmStatic
    val Locale.type : Int
        get() {
            // Script and variant are dropped, so only language and country take part in the match.
            val tag = Locale(language, country).toLanguageTag()
            // An exact tag match wins; otherwise the first entry with the same language is used,
            // so Locale("de") gives GERMANY (7). DEFAULT comes last and matches whatever the
            // current default locale is, so a default of ru-RU gives 0. No match gives -1.
            return (Localization.values().find { it.locale.toLanguageTag() == tag } ?: Localization.values().find { it.locale.language == language })?.type ?: -1
        }

    /**
     * A null type is never supported, while 0 (DEFAULT) is.
     */
    fun isLanguageTypeSupported(type : Int?): Boolean {
        var isSupported = false
        Localization.values().forEach {
            if (type == it.type) {
                isSupported = true
            }
        }

        return isSupported
    }

    @Deprecated("getAppLocale instead")
    @JvmStatic
    fun getLocale(context: Context): Locale {
        return getAppLocale()
    }

    @JvmStatic
    fun getAppLocale() : Locale {
        return globalLocaleStrategy.invoke()
    }

    @JvmStatic
    fun getLocale(type: Int) : Locale {
        // An unknown type falls back to the system locale, whereas type 0 yields the JVM default
        // locale.
        return Localization.values().find { it.type == type }?.locale ?: getSystemLocal()
    }

    @JvmStatic
    fun getSystemLocal() : Locale {
        // Resources.getSystem reflects the device setting, not any per-app configuration override.
        return ConfigurationCompat.getLocales(Resources.getSystem().configuration).run { if (!isEmpty) this[0] else Locale.getDefault() }
    }

    @Deprecated("setAndSaveLocal instead")
    @JvmStatic
    fun setLocal(context : Context, locale: Locale) {
        setAndSaveLocal(context, locale)
    }

    @JvmStatic
    fun setAndSaveLocal(context : Context, locale: Locale) {
        // A locale with no matching entry is saved as -1.
        XPref.languageType = locale.type
        setContextLocale(context, locale)
    }

    @JvmStatic
    fun setAndSaveLocal(context: Context, type : Int) {
        setAndSaveLocal(context, getLocale(type))
    }

    @JvmStatic
    fun setContextLocale(context : Context, locale: Locale) {
        val resources = context.resources
        val displayMetrics = resources.displayMetrics
        val configuration = resources.configuration
        configuration.setLocale(locale)
        configuration.setLocales(LocaleList(locale))
        // The returned context is not used; the change applies through updateConfiguration on the
        // existing Resources, which mutates this shared configuration.
        context.createConfigurationContext(configuration)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, displayMetrics)
    }

    @JvmStatic
    fun getContextLocale(context: Context): Locale {
        return context.resources.configuration.locales[0]
    }

    @JvmStatic
    fun setLocal(context : Context, lang: String, country: String?) {
        // A null or empty country gives a language-only locale, which is saved through the
        // language fallback in Locale.type.
        setAndSaveLocal(context, if (country.isNullOrEmpty()) Locale(lang) else Locale(lang, country))
    }
}

/**
 * This context with the app locale (I18n.getAppLocale).
 */
fun Context.localize(): Context = createLocaleContext()

/**
 * The default locale is evaluated on each call, so it follows the current globalLocaleStrategy.
 */
fun Context.createLocaleContext(locale: Locale = I18n.getAppLocale()): Context = I18n.createLocaleContext(this, locale)

/**
 * The first locale of this context's configuration.
 */
fun Context.getLocale(): Locale = ConfigurationCompat.getLocale(resources.configuration)
