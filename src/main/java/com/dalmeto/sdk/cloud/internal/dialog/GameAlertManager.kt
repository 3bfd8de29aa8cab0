/*
 * Turns game-state updates into two player alerts: a low-remaining-time dialog pinned to the top
 * of the screen, and a toast when the kind of card being used changes. autoShow sends each update
 * to autoShowShortDurationDialog and to autoShowCardTypeSwitchToast. The dialog path asks
 * shortDuration for a (veryShort, message) pair, stores it in pair, then queues a dialog through
 * priorityDialog whose builder reads that stored pair. The dialog field lets clear() dismiss the
 * live dialog. In the very-short case the dialog counts down a progress bar, and once it detaches
 * it checks the balance and may exit the game.
 */
package com.dalmeto.sdk.cloud.internal.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.databinding.DialogShortDurationBinding
import com.dalmeto.sdk.cloud.dialog.CDialog
import com.dalmeto.sdk.cloud.dialog.priorityDialog
import com.dalmeto.sdk.cloud.export.ChargeService
import com.dalmeto.sdk.cloud.export.CloudGame
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.cloud.flow.GameInfo
import com.dalmeto.sdk.cloud.flow.PlayCard
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.cloud.util.minutes
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.cloud.util.roundRect
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.gameActivity
import com.dalmeto.sdk.util.layoutFullscreen
import com.dalmeto.sdk.util.layoutNoLimits
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.TimeSource

internal object GameAlertManager {
    /**
     * Set inside the priorityDialog builder and cleared only by clear(); a dialog closed by its
     * own five-second dismiss stays referenced here.
     */
    var dialog: Dialog? = null
    /**
     * The last (veryShort, message) accepted for display; it suppresses repeats and is the data
     * createShortDurationDialog renders.
     */
    private var pair: Pair<Boolean, String?>? = null
    /**
     * The card in use at the previous update; null means none recorded, so the first card seen
     * never triggers a toast.
     */
    private var currentCard: PlayCard? = null

    fun autoShow(context: Context?, gameInfo: GameInfo) {
        // The dialog prefers gameActivity over the passed context, but the toast below needs the
        // passed context itself.
        val gameActivity = gameActivity ?: context ?: return
        autoShowShortDurationDialog(gameActivity, gameInfo)
        if (context == null) return
        autoShowCardTypeSwitchToast(context, gameInfo)
    }

    fun autoShowShortDurationDialog(context: Context, gameInfo: GameInfo) {
        // Forgetting pair when play stops lets the same message show again in a later session.
        if (!gameInfo.playing) {
            pair = null
            clear()
            return
        }
        val stringPair = shortDuration(gameInfo)
        // No message means at least ten minutes remain; any open alert is dismissed but pair is
        // kept.
        if (stringPair.second == null) {
            clear()
            return
        }
        // Because a self-dismissed dialog stays in the field, an unchanged message is not shown
        // again until the message changes or play stops.
        if (stringPair == this.pair && dialog != null) return
        clear()
        this.pair = stringPair
        priorityDialog {
            // The very-short alert is queued with a different priority value from the other
            // alerts.
            priority = if (stringPair.first) 10010.0 else 10000.0
            gravity = Gravity.TOP
            // The builder can yield null if pair was reset before it runs.
            builder = {
                createShortDurationDialog(context, gameInfo).also { this@GameAlertManager.dialog = it }
            }
        }
    }

    private fun clear() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Example without a play card: 3 minutes free plus 1 minute paid is 4 minutes, which is not at
     * most one minute, so the result is (false, five-minute message). At exactly 10 minutes, the
     * strict < checks give null.
     */
    fun shortDuration(gameInfo: GameInfo): Pair<Boolean, String?> {
        if (!gameInfo.playing) return false to null
        if (gameInfo.usingCard == null) return false to null
        // With a play card in use, veryShort also needs the free and paid balances to be empty. A
        // play card with 30 s left and 20 paid minutes therefore gets the five-minute message, not
        // the one-minute one.
        val veryShort = if (gameInfo.playCard.using) {
            gameInfo.freeCard.millis <= 0 && gameInfo.payedCard.millis <= 0
                    && gameInfo.playCard.millis <= 1.minutes
        } else {
            gameInfo.freeCard.millis + gameInfo.payedCard.millis <= 1.minutes
        }
        val msg = if (gameInfo.playCard.using) {
            val millis = gameInfo.playCard.millis
            if (veryShort) {
                "剩余时长已不足1分钟，时长用尽后将自动退出游戏，是否购买畅玩卡？"
            } else if (millis < 5.minutes) {
                "畅玩卡剩余时长不足5分钟，是否购买？"
            } else if (millis < 10.minutes) {
                "畅玩卡剩余时长不足10分钟，是否购买？"
            } else null
        } else {
            val millis = gameInfo.payedCard.millis + gameInfo.freeCard.millis
            if (veryShort) {
                "剩余时长已不足1分钟，时长用尽后将自动退出游戏，是否购买畅玩卡？"
            } else if (millis < 5.minutes) {
                "剩余免费时长不足5分钟，是否购买畅玩卡？"
            } else if (millis < 10.minutes) {
                "剩余免费时长不足10分钟，是否购买畅玩卡？"
            } else {
                null
            }
        }
        return veryShort to msg
    }

    fun autoShowCardTypeSwitchToast(context: Context, gameInfo: GameInfo) {
        if (!gameInfo.playing) {
            currentCard = null
            return
        }
        val usingCard = gameInfo.usingCard
        if (usingCard == null) {
            currentCard = null
            return
        }
        val current = currentCard
        // Only the type is compared, so a new card object of the same type changes nothing.
        if (current == null || usingCard.type != current.type) {
            // An unrecognised type returns early and leaves currentCard as it was.
            val name = when (usingCard.type) {
                1 -> "付费时长"
                2 -> "免费时长"
                3 -> "畅玩卡"
                else -> return
            }
            // The first recognised card after null is recorded without a toast.
            if (currentCard != null) {
                context.toast("已为您切换至${name}进行游戏")
            }
            currentCard = usingCard
        }
    }

    private fun createShortDurationDialog(context: Context, gameInfo: GameInfo): Dialog? {
        // The text comes from the stored pair, not from gameInfo; gameInfo supplies only the
        // starting time for the countdown.
        val (veryShort, msg) = pair ?: return null
        return CDialog(context) {
            window.apply {
                setDimAmount(0f)
                // A non-focusable window keeps key input with the game and lets touches outside it
                // reach the windows behind.
                addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                attributes = attributes.apply {
                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    y = 24.dp
                }
                layoutFullscreen()
                layoutNoLimits()
            }
            setContentView(R.layout.dialog_short_duration)
            // The inflated layout root is the first child of the window's content frame.
            val binding = DialogShortDurationBinding.bind(
                window.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            )
            binding.root.background = roundRect(
                color = Color.parseColor("#F2242424"),
                radius = 6f.dp,
            )
            binding.message.text = SpannableStringBuilder(msg).apply {
                // Highlight the first "<n>分钟" in the message
                val firstMatch = "\\d+分钟".toRegex().find(this)
                if (firstMatch != null) {
                    // indexOf finds the first occurrence of the matched text, which is the regex
                    // match itself, so "不足5分钟" highlights "5分钟".
                    val start = indexOf(firstMatch.value)
                    val end = start + firstMatch.value.length
                    setSpan(
                        ForegroundColorSpan(0xFFF2DFBA.toInt()),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            binding.charge.background = roundRect(
                color = Color.parseColor("#FFF4D3A1"),
                radius = 20f.dp,
                strokeWidth = 1.dp,
                strokeColor = Color.parseColor("#FFE8C492")
            )
            binding.charge.onClick {
                ChargeService.openStore(context, "ingametoast")
            }
            // Only the very-short alert shows the draining bar.
            binding.progress.visible = veryShort
            // The coroutine is tied to the decor view, so it ends when the view goes away.
            window.decorView.viewScope.launch {
                if (!veryShort) {
                    delay(5_000)
                    dismiss()
                    return@launch
                }
                // Once the dialog goes away, exit the game if no duration is left
                window?.decorView?.let { decorView ->
                    decorView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(view: View) {
                        }

                        // The listener removes itself so the balance check runs once, off the main
                        // thread.
                        override fun onViewDetachedFromWindow(view: View) {
                            decorView.removeOnAttachStateChangeListener(this)
                            CoroutineScope(Dispatchers.IO).launch {
                                val balance = GameFlow.getBalance()
                                if (!balance.hasDurationMillis) {
                                    CloudGame.exit()
                                }
                            }
                        }
                    })
                }
                // This is a snapshot of the time left, counted down locally rather than re-read
                // from GameFlow.
                var remain = if (gameInfo.playCard.using) {
                    gameInfo.playCard.millis
                } else {
                    gameInfo.freeCard.millis + gameInfo.payedCard.millis
                }
                val total = remain
                // This logs once a second while the frame loop below reduces the shared remain
                // variable.
                launch(Dispatchers.IO) {
                    while (remain > 0) {
                        val usingCard = GameFlow.gameInfo.usingCard
                        Clog.d("balance remain:$remain $usingCard")
                        delay(1000)
                    }
                }
                // Each pass subtracts the real elapsed time, not a fixed 16 ms. Example: total
                // 60,000, max 100 and remain 30,000 give progress 50. A starting remain of 0 skips
                // the loop, so there is no division by zero.
                while (remain > 0) {
                    val start = TimeSource.Monotonic.markNow()
                    binding.progress.progress = (remain * binding.progress.max / total).toInt()
                    delay(16)
                    remain -= start.elapsedNow().inWholeMilliseconds
                }
                // Dismissing detaches the decor view, which starts the balance check and possible
                // exit.
                clear()
            }
        }
    }

    /**
     * Builds the same styled top-of-screen window but sets no text, countdown or click action; the
     * caller fills the binding through block.
     */
    internal fun createTipsDialog(
        context: Context,
        block: (DialogShortDurationBinding.() -> Unit)? = null
    ): Dialog {
         return CDialog(context) {
            window.apply {
                setDimAmount(0f)
                addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                attributes = attributes.apply {
                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    y = 24.dp
                }
                layoutFullscreen()
                layoutNoLimits()
            }
            setContentView(R.layout.dialog_short_duration)
            DialogShortDurationBinding.bind(
                window.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            ).apply {
                root.background = roundRect(
                    color = Color.parseColor("#F2242424"),
                    radius = 6f.dp,
                )
                charge.background = roundRect(
                    color = Color.parseColor("#FFF4D3A1"),
                    radius = 20f.dp,
                    strokeWidth = 1.dp,
                    strokeColor = Color.parseColor("#FFE8C492")
                )
                block?.invoke(this)
            }
        }
    }
}
