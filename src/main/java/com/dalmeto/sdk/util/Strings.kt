/*
 * Input checks for phone numbers, e-mail addresses and ids, plus case conversion that does not
 * depend on the locale.
 */
package com.dalmeto.sdk.util

import java.util.Locale

object Strings {

    /**
     * Matches 11 digits: 1, then a digit from 3 to 9, then nine more; matches must cover the whole
     * input.
     */
    private val CHINA_MOBILE = Regex("^1[3-9]\\d{9}$")
    private val EMAIL = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$")
    private val BAD_ID = Regex("[0-]+")

    @JvmStatic
    fun isChinaMobileNumber(s: CharSequence?): Boolean = s != null && CHINA_MOBILE.matches(s)

    @JvmStatic
    fun isEmail(s: CharSequence?): Boolean = s != null && EMAIL.matches(s)

    /**
     * Locale.ROOT, so the result does not depend on the device language (Turkish dotless i).
     */
    @JvmStatic
    fun uppercase(s: String): String = s.uppercase(Locale.ROOT)

    @JvmStatic
    fun lowercase(s: String): String = s.lowercase(Locale.ROOT)

    /**
     * False for null, blank, "null", "unknown" and ids made only of zeros and dashes.
     */
    @JvmStatic
    fun idValidate(s: String?): Boolean {
        if (s.isNullOrBlank()) return false
        val id = lowercase(s.trim())
        // For example, " NULL " trims and lowers to "null" and fails. "0000-0000" fails because
        // the whole id is zeros and dashes.
        return id != "null" && id != "unknown" && !id.matches(BAD_ID)
    }
}
