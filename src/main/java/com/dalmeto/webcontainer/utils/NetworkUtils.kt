/*
 * Reads connectivity from the platform ConnectivityManager: whether the active network is
 * connected, and what kind it is. When the service or the active network is missing, each reader
 * falls back to a no-network answer instead of throwing.
 */
package com.dalmeto.webcontainer.utils

import android.content.Context
import android.net.ConnectivityManager

// the values the page receives in onNetworkStatusChange (as NetworkHandler's getNetworkType)
val NET_TYPE_UNKNOWN = 0
val NET_TYPE_WIFI = 1
val NET_TYPE_MOBILE = 2
val NET_TYPE_UNREACHABLE = 3

@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    // Comparing with true turns a missing service or a missing active network into false.
    return cm?.activeNetworkInfo?.isConnected == true
}

/**
 * Also false when there is no network, because -1 matches no ConnectivityManager type.
 */
fun isWifi(context: Context): Boolean = getNetworkType(context) == ConnectivityManager.TYPE_WIFI

/** ConnectivityManager.TYPE_* of the active network, -1 when there is none */
@Suppress("DEPRECATION")
fun getNetworkType(context: Context): Int {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return cm?.activeNetworkInfo?.type ?: -1
}
