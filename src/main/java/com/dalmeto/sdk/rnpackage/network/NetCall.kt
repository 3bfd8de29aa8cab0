/*
 * Keeps three optional config overrides and builds the RN package API from the shared BFF client
 * with those overrides applied.
 */
package com.dalmeto.sdk.rnpackage.network

import com.dalmeto.bffconfig.NetworkModule

/**
 * Calls to the config center for RN bundles, through the app's BFF client. Keys given by
 * IRNCloudService.configBff replace the client's own; empty ones leave them.
 */
object NetCall {
    /**
     * Empty means not set; the setters accept any text, and empty text clears an override.
     */
    private var configAesKey = ""
    private var configAppKey = ""
    private var configAppId = ""

    fun setConfigAesKey(key: String) {
        configAesKey = key
    }

    fun setConfigAppKey(key: String) {
        configAppKey = key
    }

    fun setConfigAppId(id: String) {
        configAppId = id
    }

    /**
     * A new client and service are built on every read, so a key set later affects the next read
     * but not an API object already held.
     */
    val apiService: RNPackageApi
        get() = NetworkModule.getBffClient().newBuilder().apply {
            if (configAesKey.isNotEmpty()) setAesKey(configAesKey)
            if (configAppKey.isNotEmpty()) setAppKey(configAppKey)
            if (configAppId.isNotEmpty()) setAppId(configAppId)
        }.build().create(NetworkModule.getUrlDomain(), RNPackageApi::class.java)
}
