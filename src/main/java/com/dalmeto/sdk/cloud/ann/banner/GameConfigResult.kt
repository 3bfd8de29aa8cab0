/*
 * Result subtype whose entries property returns the data's entry list, or null.
 */
package com.dalmeto.sdk.cloud.ann.banner

import com.dalmeto.sdk.bff.Result

internal class GameConfigResult<T> : Result<GameConfigEntries<T>>() {
    val entries: List<T>?
        get() = data?.gameConfigEntries
}
