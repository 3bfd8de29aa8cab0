/*
 * One abstract method, so a lambda can supply the version comparison.
 */
package com.dalmeto.oaid

/**
 * 判断oaid sdk版本[version]是否不低于[min]
 */
fun interface VersionStrategy {
    fun atLeast(version: String, min: String): Boolean
}
