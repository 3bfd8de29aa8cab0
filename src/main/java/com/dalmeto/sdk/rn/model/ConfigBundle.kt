/*
 * Gson-mapped record of one downloadable bundle: byte size, integer version, name, date,
 * description, package hash, and separate full and patch download URLs.
 */
package com.dalmeto.sdk.rn.model

import com.google.gson.annotations.SerializedName

class ConfigBundle {
    @SerializedName("size")
    var size: Long = 0

    @SerializedName("v")
    var version: Int = 0

    @SerializedName("name")
    var name: String = ""

    @SerializedName("date")
    var date: String = ""

    @SerializedName("desc")
    var desc: String = ""

    @SerializedName("packageHash")
    var packageHash: String = ""

    @SerializedName("url")
    var cdnUrl: String = ""

    // 补丁 cdn
    @SerializedName("patch_cdn_url")
    var patchCdnUrl: String = ""
}
