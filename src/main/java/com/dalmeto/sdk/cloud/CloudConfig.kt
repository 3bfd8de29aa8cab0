/*
 * Reads SDK settings from XConfig and stores one flag per receiver string in XPref, keyed by the
 * prefix plus that string, defaulting to false.
 */
package com.dalmeto.sdk.cloud

import com.dalmeto.sdk.util.persis.XConfig
import com.dalmeto.sdk.util.persis.XPref

object CloudConfig {
    private const val KEY_FREE_DURATION_RECEIVED = "FreeDuration_"

    val updateClientId: String? = XConfig["CLOUD_APP_UPDATE_CLIENT_ID"]

    /**
     * Adds a trailing slash only if missing, so "x" and "x/" both become "x/".
     */
    val pigeonBaseUrl: String? = XConfig["PIGEONSERVER_URL"]?.let { if(it.endsWith("/")) it else "$it/" }

    fun String.getHasReceivedFreeDuration(): Boolean = XPref.getBoolean(KEY_FREE_DURATION_RECEIVED+this,false)
    fun String.setHasReceivedFreeDuration(value: Boolean) {
        XPref.set(KEY_FREE_DURATION_RECEIVED+this, value)
    }
}
