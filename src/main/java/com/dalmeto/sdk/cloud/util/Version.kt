/*
 * Compares dotted version strings part by part and returns 1, -1 or 0; the String extension calls
 * it with the receiver as the first version.
 */
package com.dalmeto.sdk.cloud.util

import kotlin.text.toIntOrNull

fun compareVersions(v1: String?, v2: String?): Int {
    fun parsePart(s: String): Pair<Int, String> {
        // The leading digits are the number and the rest its suffix: "2-beta" is 2 and "-beta".
        val digits = s.takeWhile { it.isDigit() }
        return (digits.toIntOrNull() ?: 0) to s.substring(digits.length)
    }

    // Null sorts below any string, and two nulls are equal.
    if (v1 == null || v2 == null) return if (v1 == v2) 0 else if (v1 != null) 1 else -1

    val parts1 = v1.split('.').map(::parsePart)
    val parts2 = v2.split('.').map(::parsePart)

    val maxLength = maxOf(parts1.size, parts2.size)
    for (i in 0 until maxLength) {
        // A missing part counts as 0 with no suffix, so "1.0" equals "1".
        val (num1, suf1) = parts1.getOrElse(i) { 0 to "" }
        val (num2, suf2) = parts2.getOrElse(i) { 0 to "" }
        if (num1 > num2) return 1 else if (num1 < num2) return -1
        // When the numbers are equal, a suffixed part is lower, so "2-beta" is below "2"; two
        // suffixes are compared as plain strings.
        if (suf1.isNotEmpty() && suf2.isEmpty()) return -1 else if (suf1.isEmpty() && suf2.isNotEmpty()) return 1
        if (suf1 > suf2) return 1 else if (suf1 < suf2) return -1
    }
    return 0
}

fun String.compareVersion(other: String?) = compareVersions(this, other)
