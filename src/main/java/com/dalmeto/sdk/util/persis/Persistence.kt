package com.dalmeto.sdk.util.persis

/**
 * The store shared by the SDK modules.
 */
fun findPersistence(): XPref = XPref

/**
 * True on an Android runtime (Robolectric included), false on a plain JVM.
 */
fun isAndroid(): Boolean = runCatching { android.os.Build.VERSION.SDK_INT > 0 }.getOrDefault(false)
