/*
 * Gson model of a response's gameConfigEntries list, which is null when absent.
 */
package com.dalmeto.sdk.cloud.ann.banner

import com.google.gson.annotations.SerializedName

internal class GameConfigEntries<T> {
    @SerializedName("gameConfigEntries")
    var gameConfigEntries: List<T>? = null
}
