/*
 * Holds client and app credentials plus a BFF encryption key, filled by Gson from the serialized
 * names shown.
 */
package com.dalmeto.sdk.cloud

import com.google.gson.annotations.SerializedName

data class Gos(
    @SerializedName("clientId") val clientId: String,
    @SerializedName("clientKey") val clientKey: String,
    @SerializedName("appId") val appId: String,
    @SerializedName("appKey") val appKey: String,
    @SerializedName("bffEncryptionKey") val bffEncryptionKey: String
)
