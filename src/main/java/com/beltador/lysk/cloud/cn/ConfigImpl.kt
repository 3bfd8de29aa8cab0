/*
 * A WLConfig that Gson can fill from JSON. Each SerializedName pins the JSON key to the property's
 * exact name. description is the only optional field, and it stays null when absent.
 */
package com.beltador.lysk.cloud.cn

import com.google.gson.annotations.SerializedName

data class ConfigImpl(
    @SerializedName("isInner") override val isInner: Boolean,
    @SerializedName("WLPASSURL") override val WLPASSURL: String,
    @SerializedName("TENANTKEY") override val TENANTKEY: String,
    @SerializedName("PARAMETERS") override val PARAMETERS: String,
    @SerializedName("SECRET") override val SECRET: String,
    @SerializedName("GAME_ID") override val GAME_ID: String,
    @SerializedName("description") override val description: String? = null,
) : WLConfig
