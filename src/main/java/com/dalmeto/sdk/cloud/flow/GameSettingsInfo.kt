/*
 * Bitrate and latency values for a game session's settings.
 */
package com.dalmeto.sdk.cloud.flow

data class GameSettingsInfo(
    val bitrate: Int,
    val latency: Int,
)
