/*
 * Mutable bean whose properties are all nullable and start out null, so fastjson fills only the
 * keys present. languageType is its only numeric property.
 */
package com.dalmeto.sdk.adapter

/**
 * The parameters of the legacy papersdk://api/game/init, as the "public" init config and the
 * router params give them (fastjson bean; a null field means "not given").
 */
class LegacySdkInitParams {
    var appId: String? = null
    var appKey: String? = null
    var aesKey: String? = null
    var clientId: String? = null
    var server: String? = null
    var apiServer: String? = null
    var region: String? = null
    var languageType: Int? = null
    var channel: String? = null
    var subPlatId: String? = null
    var bffRiskUrl: String? = null
}
