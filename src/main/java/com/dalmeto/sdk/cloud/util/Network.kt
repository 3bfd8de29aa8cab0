/*
 * Keeps the device's current network state in a StateFlow that a connectivity broadcast receiver
 * refreshes. init must be called to register the receiver. Until the first broadcast arrives, the
 * state stays at type -1, not active and not connected. Each broadcast re-reads the active
 * network's capabilities and stores a connected Info for Wi-Fi or cellular, and the default Info
 * otherwise. isMobileNetworkConnected instead queries the system directly and skips the cached
 * state.
 */
package com.dalmeto.sdk.cloud.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object Network {

    private val state = MutableStateFlow(Info(-1, false, false))

    val infoFlow: StateFlow<Info> get() = state.asStateFlow()
    val info get() = state.value

    /**
     * Reads the cached state, so it is false before the first broadcast even if a cellular network
     * is up.
     */
    val isMobileConnected get() = info.run { isConnected && type == ConnectivityManager.TYPE_MOBILE }

    internal fun init(context: Context) {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(NetworkReceiver, filter)
    }

    fun isMobileNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // If there is no active network, capabilities is null and the result is false.
        return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ?: false
    }

    private fun getNetworkInfo(context: Context): Info {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        // Wi-Fi is checked before cellular, so a network that reports both transports is recorded
        // as TYPE_WIFI.
        return when {
            capabilities == null -> Info()
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> Info(
                ConnectivityManager.TYPE_WIFI,
                isActive = true,
                isConnected = true
            )

            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> Info(
                ConnectivityManager.TYPE_MOBILE,
                isActive = true,
                isConnected = true
            )

            else -> Info()
        }
    }

    /**
     * The default values match the "no usable network" state that getNetworkInfo returns for a
     * null or unrecognised network.
     */
    data class Info(
        val type: Int = -1,
        val isActive: Boolean = false,
        val isConnected: Boolean = false,
    )

    private object NetworkReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            val networkInfo = getNetworkInfo(context)
            // StateFlow compares values by equality, so a broadcast that yields the same Info does
            // not notify collectors again.
            state.value = networkInfo
        }
    }
}
