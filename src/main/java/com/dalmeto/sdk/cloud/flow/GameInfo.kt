/*
 * Holds a player's time balances (free, paid and game cards), the login result and whether a game
 * is running. Every minute count and flag is computed once when the object is built, while
 * usingCard is re-evaluated on each read. totalMinutes adds free and paid millis before
 * truncating, but truncates game millis separately: 40000 free plus 40000 paid gives 1 minute, and
 * 59000 game adds 0, so the total is 1.
 */
package com.dalmeto.sdk.cloud.flow

import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.cloud.util.minutes
import com.dalmeto.sdk.cloud.util.seconds
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlin.ReplaceWith

/**
 * 游戏信息
 */
data class GameInfo(
    /**
     * 免费卡时
     */
    val freeCard: PlayCard = FreeCard(),
    /**
     * 购买卡时
     */
    val payedCard: PlayCard = PayedCard(),
    /**
     * 登录信息
     */
    val loginResult: LoginResult? = null,
    /**
     * 游戏卡时
     */
    val playCard: PlayCard = PlayCard(),
    /**
     * 是否处于游戏中
     */
    val playing: Boolean = false,
) {
    /**
     * 免费卡时分钟数
     */
    val freeMinutes = MILLISECONDS.toMinutes(freeCard.millis)

    /**
     * 付费卡时分钟数
     */
    val payedMinutes = MILLISECONDS.toMinutes(payedCard.millis)

    /**
     * Whole minutes of the game card, truncated down; for example, 119999 ms gives 1.
     */
    val playMinutes = MILLISECONDS.toMinutes(playCard.millis)

    /**
     * 免费卡时分钟数
     */
    @Deprecated("语义不明确", replaceWith = ReplaceWith("freeMinutes"))
    val freeDuration = MILLISECONDS.toMinutes(freeCard.millis)

    /**
     * 付费卡时分钟数
     */
    @Deprecated("语义不明确", replaceWith = ReplaceWith("payedMinutes"))
    val payedDuration = MILLISECONDS.toMinutes(payedCard.millis)

    /**
     * 免费卡时+付费卡时+游戏卡时的总分钟数
     */
    val totalMinutes = MILLISECONDS.toMinutes(freeCard.millis + payedCard.millis) + playMinutes

    /**
     * True when the game card alone, or free plus paid combined, reaches 1.minutes, or when both
     * reach 1.seconds. So two balances each under a minute but each at least a second still count.
     */
    val hasDuration = playCard.millis >= 1.minutes || freeCard.millis + payedCard.millis >= 1.minutes ||
        playCard.millis >= 1.seconds && freeCard.millis + payedCard.millis >= 1.seconds

    /**
     * Looser than hasDuration: any card with even one millisecond left makes this true.
     */
    val hasDurationMillis = listOf(playCard, payedCard, freeCard).any { it.millis > 0 }

    /**
     * Login is judged only by whether a result is present.
     */
    val isLogin = loginResult != null

    /**
     * 正在使用的卡时
     */
    val usingCard get() = listOf(playCard, payedCard, freeCard).find { it.using }
}
