/*
 * Reads system properties through the hidden SystemProperties class, whose get method is looked up
 * once by reflection; if the lookup fails, getMethod stays null.
 */
package com.dalmeto.sdk.util.system

import com.dalmeto.sdk.util.tryGet

private val getMethod by lazy {
    tryGet { Class.forName("android.os.SystemProperties").getMethod("get", String::class.java, String::class.java) }
}

/**
 * android.os.SystemProperties.get through reflection; [default] when the property is unset or unreadable.
 */
fun getProp(key: String, default: String): String =
    tryGet { getMethod?.invoke(null, key, default) as String? } ?: default
