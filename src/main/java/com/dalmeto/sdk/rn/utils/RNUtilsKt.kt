/*
 * Helpers for a single private SharedPreferences file, network type detection and React Native
 * package registration. Each preference helper opens the same file through getPrefs and commits
 * writes asynchronously with apply.
 */
@file:JvmName("RNUtilsKt")

package com.dalmeto.sdk.rn.utils

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.BV.LinearGradient.LinearGradientPackage
import com.facebook.react.ReactPackage
import com.horcrux.svg.SvgPackage
import com.learnium.RNDeviceInfo.RNDeviceInfo
import com.dalmeto.sdk.rn.modules.XRNEnvironmentPackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage
import com.elbelia.AssetsLoadPackage
import com.selvolia.SelvoLiaPackage

const val KEY_TOTAL_VERSION = "total_version"
const val PREF_NAME = "rn_sp"

fun getPrefs(context: Context): SharedPreferences =
    context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
/**
 * The runtime type of value picks the typed setter; any other type, such as Double, throws
 * IllegalArgumentException before anything is written.
 */
fun putSp(context: Context, key: String, value: Any) {
    val editor = getPrefs(context).edit()

    when (value) {
        is String -> editor.putString(key, value)
        is Int -> editor.putInt(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Float -> editor.putFloat(key, value)
        is Long -> editor.putLong(key, value)
        else -> throw IllegalArgumentException("Unsupported type")
    }

    editor.apply()
}

@Suppress("UNCHECKED_CAST")
fun <T> getSp(context: Context, key: String, def: T): T {
    val prefs = getPrefs(context)

    val value: Any? = when (def) {
        is String -> prefs.getString(key, def)
        is Boolean -> prefs.getBoolean(key, def)
        is Float -> prefs.getFloat(key, def)
        is Long -> prefs.getLong(key, def)
        is Int -> prefs.getInt(key, def)
        else -> throw IllegalArgumentException("Unsupported type")
    }

    return value as T
}


/**
 * Returns an empty string for a missing key, and getSpInt returns 0.
 */
fun getSpString(context: Context, key: String): String = getPrefs(context).getString(key, "") ?: ""

fun getSpInt(context: Context, key: String): Int = getPrefs(context).getInt(key, 0)

fun remove(context: Context, key: String) {
    val editor = getPrefs(context).edit()
    editor.remove(key)
    editor.apply()
}


fun clear(context: Context) {
    val editor = getPrefs(context).edit()
    editor.clear()
    editor.apply()
}

/**
 * Returns NONE when there is no service, active network or capabilities. Wi-Fi is checked first,
 * so a network that reports both Wi-Fi and cellular is classed as WIFI.
 */
fun getNetworkType(context: Context): NetworkType {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return NetworkType.NONE
    val network = cm.activeNetwork ?: return NetworkType.NONE
    val cap = cm.getNetworkCapabilities(network) ?: return NetworkType.NONE
    return when {
        cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
        cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
        cap.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
        else -> NetworkType.OTHER
    }
}
/**
 * True only for WIFI, MOBILE or ETHERNET.
 */
fun isConnected(context: Context): Boolean {
    return getNetworkType(context) != NetworkType.NONE && getNetworkType(context) != NetworkType.OTHER
}

/**
 * Appends seven packages in a fixed order, so calling this twice adds duplicates.
 */
fun MutableList<ReactPackage>.appendLinkPackages() {
    add(SelvoLiaPackage())
    add(SafeAreaContextPackage())
    add(LinearGradientPackage())
    add(RNDeviceInfo())
    add(AssetsLoadPackage())
    add(XRNEnvironmentPackage())
    add(SvgPackage())
}
