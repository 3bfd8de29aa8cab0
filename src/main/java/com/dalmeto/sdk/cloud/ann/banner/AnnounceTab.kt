/*
 * Models one announcement tab read by Gson, with the id taken from the JSON key bus_id, and digs
 * its display label out of the free-form extra map.
 */
package com.dalmeto.sdk.cloud.ann.banner

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath

data class AnnounceTab(
    @SerializedName("code")
    val code: String = "Cloud_Game_Announcement_Tab",
    @SerializedName("bus_id")
    val id: Long,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("order")
    val order: Int = 0,
    @SerializedName("extra")
    val extra: Map<String, *>? = null

) {

    // Reads "tab_name[0].text" from extra, converting it to a String if needed
    fun getTabName(): String? {
        val extra = extra ?: return null
        val value = extra.evaluatePath(*splitPath("tab_name[0].text").toTypedArray()) ?: return null
        val token = object : TypeToken<String>() {}
        // For the plain String token rawType equals type, so a String value is returned as is;
        // other values go through convert and the cast.
        return if (value is String && token.rawType == token.type) {
            value
        } else {
            value.convert(token.type) as String?
        }
    }

}
