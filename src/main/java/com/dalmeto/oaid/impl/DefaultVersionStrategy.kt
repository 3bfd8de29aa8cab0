/*
 * Compares versions as numbers part by part, padding the shorter list with zeros.
 */
package com.dalmeto.oaid.impl

import com.dalmeto.oaid.VersionStrategy

/**
 * 逐段比较数字版本号, 如"2.0.25" >= "1.0.29"; 空版本不满足任何要求
 */
class DefaultVersionStrategy : VersionStrategy {
    override fun atLeast(version: String, min: String): Boolean {
        if (version.isBlank()) return false
        // A part that is not a number counts as 0, so "2.x" compares equal to "2.0".
        val a = version.split('.').map { it.toIntOrNull() ?: 0 }
        val b = min.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            // The first differing part decides, e.g. "1.2" against "1.10": 2 < 10 gives false.
            if (x != y) return x > y
        }
        // Reached when every part is equal, as with "2.0" against "2.0.0".
        return true
    }
}
