/*
 * Mutable holder in which languageType defaults to 0 when not given, while the string fields
 * default to null.
 */
package com.dalmeto.sdk.adapter.bff

/**
 * What the BFF init reads from the router params or from the "public" init config.
 */
class SdkInitParamsCompat {
    var languageType: Int = 0
    var region: String? = null
    var clientId: String? = null
    var aesKey: String? = null
    var appKey: String? = null
    var appId: String? = null
    var server: String? = null
}
