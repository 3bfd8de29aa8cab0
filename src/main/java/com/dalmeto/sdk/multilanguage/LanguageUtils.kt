/*
 * Keeps an integer language type in XPref and applies the matching Locale to an Android context's
 * resources. Control runs from the no-argument setLanguage, which reads the saved type, to the
 * (Context, Int) overload, which saves the type and resolves it through getLocale, and then to the
 * (Context, String, String) overload, which changes the configuration. A type mapped to null or
 * missing from LOCAL_MAP resolves to the device's first system locale.
 */
package com.dalmeto.sdk.multilanguage

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.LocaleList
import android.text.TextUtils
import android.util.DisplayMetrics
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.i18n.ConfigurationCompat
import com.dalmeto.sdk.util.persis.XPref
import java.util.LinkedHashMap
import java.util.Locale

//service层使用的语言类型值（具有唯一性！！！）
 const val LOCAL_SYSTEM = 0
private const val LOCAL_EN = 1 // 英语
private const val LOCAL_CN = 2 // 简体中文
private const val LOCAL_TW = 3 // 繁体中文
private const val LOCAL_KOREA = 4 //韩语
private const val LOCAL_JAPAN = 5 // 日本
const val LOCAL_VN = 6 // 越南
const val LOCAL_GERMAN = 7 // 德语
const val LOCAL_FR = 8 // 法语
const val LOCAL_TR = 9
const val LOCAL_SPAIN = 10 //西班牙
const val LOCAL_PT = 11
const val LOCAL_IT = 12
const val LOCAL_ID = 13

//service层使用的语言类型与Java层使用的语言类型映射
//给LinkedHashMap赋值
val LOCAL_MAP: Map<Int, Locale?> = LinkedHashMap<Int, Locale?>().apply {
    // The null value makes getLocale use the system locale, while the key still exists, so
    // LanguageRouter's containsKey check accepts type 0.
    this[LOCAL_SYSTEM] = null
    this[LOCAL_EN] = Locale.US
    this[LOCAL_CN] = Locale.CHINA
    this[LOCAL_TW] = Locale.TAIWAN
    this[LOCAL_KOREA] = Locale.KOREA
    this[LOCAL_JAPAN] = Locale.JAPAN//日语
    this[LOCAL_VN] = Locale("vi", "VN") //越南
    this[LOCAL_GERMAN] = Locale.GERMANY
    this[LOCAL_FR] = Locale.FRANCE
    this[LOCAL_SPAIN] = Locale("es", "ES")//西班牙
    this[LOCAL_PT] = Locale("pt", "BR")
    this[LOCAL_IT] = Locale.ITALY
    this[LOCAL_ID] = Locale("in", "ID")
    // Key LOCAL_TR resolves to Thai, Thailand, which matches the "th" code under LOCAL_TR in
    // LANGUAGE_TYPE_MAP.
    this[LOCAL_TR] = Locale("th", "TH")
}

//使用保存的语言类型设置语言
 fun setLanguage() {
    setLanguage(activity, XPref.languageType)
}

/**
 * 随系统跟随/由用户在游戏内切换 有时需要切换为用户指定的系统语言
 * @param context
 * @param languageNo
 */
 fun setLanguage(context: Context?, languageNo: Int) {
    //用户的偏好
    XPref.languageType =
        languageNo

    // The raw type is saved before it is resolved, so type 0 is stored as 0 and not as the current
    // system language.
    val locale = getLocale(languageNo)
    //值对应的实际语言
    setLanguage(context, locale.language, locale.country)
}
 fun setLanguage(context: Context?, lang: String, country: String) {
    val ctx = context ?: activity

    // With neither a given context nor an activity, no locale is applied, though the (Context,
    // Int) overload has already saved the type.
    if (ctx != null) {
        var locale = Locale(lang)
        // An empty country gives a language-only locale: ("de", "") becomes Locale("de").
        if (!TextUtils.isEmpty(country))
            locale = Locale(lang, country)
        val resources: Resources = ctx.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        var config: Configuration = resources.configuration
        config.setLocale(locale)
        config.setLocales(LocaleList(locale))
        ctx.createConfigurationContext(config)
        // This changes the existing Resources in place, so strings loaded afterwards through this
        // context use the new locale.
        resources.updateConfiguration(config, metrics)
    }
}

 fun getLocale(type: Int): Locale {
    // Type 99 is not a key and type 0 maps to null, so both give the system locale.
    val locale = LOCAL_MAP[type] ?: getSystemLocal(context)
    return locale
}

private fun getSystemLocal(context: Context): Locale {
    // Resources.getSystem() reports the device configuration, so a locale forced earlier on the
    // app's resources does not change this result.
    return ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
}
