/*
 * Maps a server integer to how often an announcement is shown.
 */
package com.dalmeto.sdk.cloud.ann.banner

internal enum class AnnTiming(val value: Int) {
    NEVER(3),
    DAY(1),
    ALWAYS(2);

    companion object {
        fun of(value: Int): AnnTiming {
            // Unknown values, such as 5, fall back to ALWAYS.
            return entries.firstOrNull { item -> item.value == value } ?: ALWAYS
        }
    }
}
