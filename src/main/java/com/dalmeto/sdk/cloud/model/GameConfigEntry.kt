/*
 * Gson model for one config entry, with each property read from the JSON key named in its
 * SerializedName annotation.
 */
package com.dalmeto.sdk.cloud.model

import com.google.gson.annotations.SerializedName

/**
 * Keys such as pre_entry_id and ass_id map to camelCase names, and extra parses as a nested
 * GameConfigEntryExtra. Start and end times arrive both as strings and as Long timestamps.
 */
data class GameConfigEntry(
    @SerializedName("id") val id: Int,
    @SerializedName("code") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("order") val order: Int,
    @SerializedName("remark") val remark: String,
    @SerializedName("pre_entry_id") val preEntryId: String,
    @SerializedName("ass_id") val assId: String,
    @SerializedName("extra") val extra: GameConfigEntryExtra,
    @SerializedName("stime") val stime: String,
    @SerializedName("etime") val etime: String,
    @SerializedName("stimestamp") val stimestamp: Long,
    @SerializedName("etimestamp") val etimestamp: Long,
    @SerializedName("permanent") val permanent: Int,
    @SerializedName("platIds") val platIds: List<Int>,
    @SerializedName("zoneIds") val zoneIds: List<Int>
)
