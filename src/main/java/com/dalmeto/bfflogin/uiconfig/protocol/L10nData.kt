/*
 * Lists the oversea localizations of the login protocol texts, each pairing a country ISO code
 * with a protocol page language and an app locale. It also builds a context that uses the chosen
 * entry's locale.
 */
package com.dalmeto.bfflogin.uiconfig.protocol

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * One localization of the protocol texts: the region and country it serves, the language the
 * protocol pages take (frontLang) and the app language of the texts.
 */
data class L10nData(
    val region: String,
    val isoCode: String,
    val frontLang: String,
    val appLang: Locale,
)

/**
 * The oversea localizations; the domestic one (CN) and the fallback (EN) live in ProtocolL10n.
 */
internal fun createDb(): List<L10nData> = listOf(
    L10nData("", "US", "en", Locale.US),
    L10nData("", "JP", "ja", Locale.JAPAN),
    L10nData("", "KR", "ko", Locale.KOREA),
    L10nData("", "TW", "zh-CHT", Locale.TRADITIONAL_CHINESE),
)

/**
 * [context] with the app language of the protocol data.
 */
internal fun ProtocolContext.createLocalize(context: Context): Context {
    /**
     * Works on a copy, so the passed context keeps its own locale; only the returned context uses
     * appLang.
     */
    val config = Configuration(context.resources.configuration)
    config.setLocale(data.appLang)
    return context.createConfigurationContext(config)
}
