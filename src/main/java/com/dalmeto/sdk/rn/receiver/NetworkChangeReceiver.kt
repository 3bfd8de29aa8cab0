/*
 * Watches connectivity broadcasts, works out the transport type of the active network, and shows a
 * toast only when that type changes to cellular. The last seen type lives in this receiver
 * instance, so each registered instance keeps its own baseline.
 */
package com.dalmeto.sdk.rn.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.dalmeto.sdk.util.toast

class NetworkChangeReceiver : BroadcastReceiver() {

    // 记录上一次的网络类型
    private var lastNetworkType: String? = null

    override fun onReceive(
        context: Context,
        intent: Intent?,
    ) {
        if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) return

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetwork
        val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)

        // Wi-Fi is checked before cellular, so a network reporting both maps to WIFI; no
        // capabilities maps to NONE.
        val currentNetworkType = when {
            networkCapabilities == null -> "NONE"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }

        // The first broadcast this instance gets only sets the baseline, so no toast appears even
        // if the network is already MOBILE.
        if (lastNetworkType == null) {
            lastNetworkType = currentNetworkType
            return
        }

        if (currentNetworkType == lastNetworkType) {
            return // 没变化，不提示
        }

        lastNetworkType = currentNetworkType

        if (currentNetworkType == "MOBILE") {
            context.toast("当前为流量环境，请注意流量消耗。")
        }
    }
}
