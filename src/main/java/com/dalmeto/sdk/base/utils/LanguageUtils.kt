/*
 * Resolves the display locale from a persisted integer language choice, looked up in a fixed
 * code-to-Locale table.
 */
package com.dalmeto.sdk.base.utils

import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.sdk.util.persis.findPersistence
import java.util.Locale

/**
 * This is read on every access. Code 0 maps to null and any unmapped code misses the map, so both
 * fall back to the system locale.
 */
val locale: Locale
    get() = LOCALE_MAP[findPersistence().getInt(LOCALE_LANGUAGE, LOCALE_SYSTEM)] ?: I18n.getSystemLocal()

private const val LOCALE_LANGUAGE = "my_local_language"

private const val LOCALE_SYSTEM = 0

private const val LOCAL_EN = 1

private const val LOCAL_CN = 2

private const val LOCAL_TW = 3

private const val LOCAL_KOREA = 4

private const val LOCAL_JAPAN = 5

private const val LOCAL_VN = 6

private val LOCALE_MAP = linkedMapOf<Int, Locale?>(
    LOCALE_SYSTEM to null,
    LOCAL_EN to Locale.US,
    LOCAL_CN to Locale.CHINA,
    LOCAL_TW to Locale.TAIWAN,
    LOCAL_KOREA to Locale.KOREA,
    LOCAL_JAPAN to Locale.JAPAN,
    LOCAL_VN to Locale("vi", "VN")
)
