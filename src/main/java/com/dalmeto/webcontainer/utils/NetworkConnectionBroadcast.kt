/*
 * Forwards connectivity-change broadcasts to the callback with the NetworkInfo from the
 * "networkInfo" extra; other actions, and intents without that extra, are ignored.
 */
package com.dalmeto.webcontainer.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo

class NetworkConnectionBroadcast(
    private val callback: OnNetworkChangeCallback
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != "android.net.conn.CONNECTIVITY_CHANGE") return
        val info: NetworkInfo? = intent?.getParcelableExtra("networkInfo")
        if (info != null) {
            callback.onChange(info)
        }
    }
}
