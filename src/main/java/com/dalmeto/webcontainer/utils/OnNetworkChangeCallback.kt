/*
 * A single-method listener that receives the NetworkInfo of a change; being a fun interface, it
 * can be given as a lambda.
 */
package com.dalmeto.webcontainer.utils

import android.net.NetworkInfo

fun interface OnNetworkChangeCallback {
    fun onChange(info: NetworkInfo)
}
