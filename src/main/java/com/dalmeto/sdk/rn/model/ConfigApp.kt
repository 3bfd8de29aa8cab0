/*
 * Gson-mapped app entry pairing a version string with its bundle list.
 */
package com.dalmeto.sdk.rn.model

import com.google.gson.annotations.SerializedName

class ConfigApp {
    @SerializedName("version")
    var appVersion = ""

    @SerializedName("bundles")
    var bundleList: List<ConfigBundle> = emptyList()
}
