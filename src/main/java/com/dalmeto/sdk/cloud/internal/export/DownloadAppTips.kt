/*
 * Shows a one-time tip at the top of the screen that prompts the user to download the app after a
 * game session has played for a set time. register collects a game state flow on a background
 * coroutine. FirstFrame starts a delayed call to downloadAppTips, and Exit, DisConnect or Idle
 * cancels that pending work through clean. Once a dialog is created, a stored flag is set, and
 * later register calls return early.
 */
package com.dalmeto.sdk.cloud.internal.export

import android.os.SystemClock
import android.view.Gravity
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.dialog.Popup
import com.dalmeto.sdk.cloud.dialog.priorityDialog
import com.dalmeto.sdk.cloud.export.GameState
import com.dalmeto.sdk.cloud.internal.dialog.GameAlertManager
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.cloud.util.seconds
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.co.IOSafe
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.persis.XPref
import com.dalmeto.sdk.util.visible
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object DownloadAppTips {
    private const val KEY = "NoShowDownloadAppTips"
    private const val PREFIX = "[DownloadAppTips-GameLife]"

    /**
     * Holds the single live subscription; register and the delayed tip both end it through clean.
     */
    private var job: Job? = null

    fun register(
        gameState: Flow<GameState>,
        minPlayingDuration: Long
    ) {
        Clog.d("$PREFIX NoShowDownloadAppTips=$noShowDownloadAppTips")
        // Cancels any earlier subscription first, so registering again never leaves two collectors
        // running.
        clean()
        if (noShowDownloadAppTips) return
        job = CoroutineScope(Dispatchers.IOSafe).launch {
            (if (gameState.firstOrNull() == GameState.Idle) {
                gameState.drop(1)
            } else gameState).filter {
                // Other states are ignored and leave any pending timer running.
                it is GameState.FirstFrame || it is GameState.Exit || it is GameState.DisConnect || it is GameState.Idle
            }.onCompletion {
                Clog.d("$PREFIX complete")
            }.collect { gS ->
                Clog.d("$PREFIX receive state:$gS")
                if (gS is GameState.FirstFrame) {
                    // Logs the elapsed playing time once per second
                    launch {
                        var t = SystemClock.elapsedRealtime()
                        while (isActive) {
                            with((SystemClock.elapsedRealtime() - t) / 1000) {
                                (this / 60).let { m -> (this.mod(60)).let { s -> Clog.d("$PREFIX $m" + "m$s" + "s") } }
                            }
                            delay(1000)
                            t++
                        }
                    }
                    // Runs only if no Exit, DisConnect or Idle arrives within minPlayingDuration
                    // milliseconds, since those cancel this child through clean.
                    launch {
                        delay(minPlayingDuration)
                        downloadAppTips(gS)
                        // Cancels the parent job, including the logging loop, so each register
                        // call tries the tip at most once.
                        clean()
                    }
                } else {
                    clean()
                }
            }
        }
    }

    private fun downloadAppTips(gameState: GameState) {
        Clog.d("$PREFIX downloadAppTips()")
        if (gameState == GameState.Idle || gameState == GameState.Exit)
            return
        // Leaves an existing top popup with priority above 10000 alone.
        Popup.getPresentedPopup(Gravity.TOP)?.let { if (it.priority > 10000.0) return }
        priorityDialog(priority = 10000.0, gravity = Gravity.TOP, duration = 5.seconds) {
            // The conditions are checked again inside the builder; returning null produces no
            // dialog.
            if (noShowDownloadAppTips) return@priorityDialog null
            if (GameState.current != GameState.Idle && GameState.current != GameState.Exit) {
                Clog.d("$PREFIX Show Download dialog")
                GameAlertManager.createTipsDialog(activity) {
                    message.setText(R.string.cloud_download_app_tips)
                    charge.setText(R.string.cloud_download)
                    charge.onClick { AppUtil.openUrl("https://game.example/home", true) }
                    progress.visible = false
                }?.let {
                    // Set only when a dialog was actually created, so a null result still allows a
                    // later attempt.
                    noShowDownloadAppTips = true
                    return@priorityDialog it
                }
            }
            return@priorityDialog null
        }
    }

    private fun clean() {
        job?.cancelChildren(CancellationException("cancel"))
        job?.cancel()
        job = null
    }

    /**
     * Not cached: each read and write goes straight to XPref under KEY, defaulting to false.
     */
    private var noShowDownloadAppTips: Boolean
        set(value) {
            XPref.putBoolean(KEY, value)
        }
        get() = XPref.getBoolean(key = KEY, default = false)
}
