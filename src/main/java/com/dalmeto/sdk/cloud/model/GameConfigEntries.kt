/*
 * Gson model whose entries list is read from the JSON key gameConfigEntries.
 */
package com.dalmeto.sdk.cloud.model

import com.google.gson.annotations.SerializedName

data class GameConfigEntries(
    @SerializedName("gameConfigEntries") val entries: List<GameConfigEntry>
)
