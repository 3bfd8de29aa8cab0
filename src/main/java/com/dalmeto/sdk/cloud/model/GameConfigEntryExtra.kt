/*
 * Gson model for an entry's nested extra object, mapping link_url and link_type to camelCase
 * properties.
 */
package com.dalmeto.sdk.cloud.model

import com.google.gson.annotations.SerializedName

data class GameConfigEntryExtra(
    @SerializedName("banner") val banner: String,
    @SerializedName("link_url") val linkUrl: String,
    @SerializedName("link_type") val linkType: String
)
