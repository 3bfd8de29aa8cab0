/*
 * Gson-mapped root of the config: a total version plus per-SDK entries.
 */
package com.dalmeto.sdk.rn.model

import com.google.gson.annotations.SerializedName

class ConfigData {
    @SerializedName("totalVersion")
    var totalVersion: Int = 0

    @SerializedName("sdkList")
    var sdkList: List<ConfigSDK> = emptyList()
}
