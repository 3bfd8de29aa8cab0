/*
 * Reads text flags: "TRUE" counts as true because the word match ignores case, and null or any
 * other value is neither true nor false.
 */
package com.dalmeto.webcontainer.utils

/** url flags: "1"/"true" switch on, "0"/"false" switch off */
fun isTrue(value: String?): Boolean = value == "1" || value.equals("true", true)

fun isFalse(value: String?): Boolean = value == "0" || value.equals("false", true)
