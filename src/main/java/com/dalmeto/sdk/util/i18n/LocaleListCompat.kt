/*
 * A read-only wrapper over a platform LocaleList, built only through wrap; size, emptiness,
 * indexed access and text all pass straight through.
 */
package com.dalmeto.sdk.util.i18n

import android.os.LocaleList
import java.util.Locale

class LocaleListCompat private constructor(private val list: LocaleList) {

    val isEmpty: Boolean get() = list.isEmpty

    val size: Int get() = list.size()

    operator fun get(index: Int): Locale = list[index]

    override fun toString(): String = list.toString()

    companion object {
        @JvmStatic
        fun wrap(list: LocaleList): LocaleListCompat = LocaleListCompat(list)
    }
}
