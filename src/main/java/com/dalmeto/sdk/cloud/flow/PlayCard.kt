/*
 * A time card with a type code, remaining millis and an in-use flag. The factories below fix the
 * type at 1 for paid, 2 for free and 3 for game cards. Minutes are truncated, so isExpired is
 * already true with 59999 ms left.
 */
package com.dalmeto.sdk.cloud.flow

import com.dalmeto.sdk.cloud.export.ChargeService
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlin.ReplaceWith

/**
 * 卡时
 *
 * @param type 卡时类型
 * @param millis 卡时时长，单位：毫秒
 * @param using 是否处于使用状态
 */
data class PlayCard(
    val type: Int = 0,
    val millis: Long = 0,
    val using: Boolean = false,
) {
    init {
        // Construction throws IllegalArgumentException for any type outside ChargeService.TYPES,
        // including through the factory functions.
        require(type in ChargeService.TYPES) { "PLayCard type=$type, unsupported" }
    }
    /**
     * 时长，单位：分钟
     */
    @Deprecated("语义不明确", replaceWith = ReplaceWith("minutes"))
    val duration = MILLISECONDS.toMinutes(millis)

    /**
     * 时长，单位：分钟
     */
    val minutes = MILLISECONDS.toMinutes(millis)

    /**
     * 是否已经过期
     */
    val isExpired = minutes <= 0
}

/**
 * 付费卡时
 */
fun PayedCard(millis: Long = 0, using: Boolean = false) = PlayCard(1, millis, using)

/**
 * 免费卡时
 */
fun FreeCard(millis: Long = 0, using: Boolean = false) = PlayCard(2, millis, using)

/**
 * 游戏卡时
 */
fun PlayCard(millis: Long = 0, using: Boolean = false) = PlayCard(3, millis, using)
