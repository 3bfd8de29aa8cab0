/*
 * Gson-mapped middle level: an SDK version with its app entries.
 */
package com.dalmeto.sdk.rn.model

import com.google.gson.annotations.SerializedName

class ConfigSDK {
    @SerializedName("sdk")
    var sdkVersion = ""

    @SerializedName("apps")
    var appList: List<ConfigApp> = emptyList()
}
