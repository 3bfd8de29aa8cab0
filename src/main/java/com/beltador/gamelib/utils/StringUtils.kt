/*
 * Static Java entry points that pass a string, which may be null, to the matching Strings check
 * and return its verdict unchanged.
 */
package com.beltador.gamelib.utils

import com.dalmeto.sdk.util.Strings

object StringUtils {

    @JvmStatic
    fun isChinaPhoneLegal(s: String?): Boolean = Strings.isChinaMobileNumber(s)

    @JvmStatic
    fun isEmail(s: String?): Boolean = Strings.isEmail(s)

    @JvmStatic
    fun isIDNumber(s: String?): Boolean = Strings.idValidate(s)
}
