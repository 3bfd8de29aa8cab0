/*
 * Runs two coroutine listeners on game flows and shows dialogs from them. The first waits for a
 * delivery success while the user is in the free queue, swaps in the change-time-type dialog, and
 * then cancels itself. The second watches play-card time while free-card time is zero, and raises
 * a remaining-time tip as thresholds are crossed. Both listeners use file-level state, so every
 * caller shares that state.
 */
package com.dalmeto.cloudgames.wl.dialog

import android.app.Dialog
import android.content.Context

import com.dalmeto.cloudgames.wl.R
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.cloud.util.minutes
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.rncloudapi.IRNCloudService
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.co.windowScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The single running delivery listener, or null when none is active.
 */
private var goodsJob: Job? = null

internal fun listenGoodsEvent(context: Context) {
    // Cancels any earlier listener so that repeated calls keep at most one collector alive.
    cancelGoodsEvent()
    // If there is no top activity or no window scope, goodsJob stays null and nothing is
    // collected.
    goodsJob = topActivity?.windowScope?.launch {
        GameFlow.deliverySuccessFlow.collect { deliverySuccess ->
            if (!QueueStatusManager.isInFreeQueue()) {
                return@collect
            }
            // 如果是免费用户购买了时长，
            if (!ChangeTimeTypeDialog.hasDialogShowing()) {
                // Closes the RN dialog before the new dialog opens on top.
                XServiceManager.getServiceOrNull(IRNCloudService::class.java)
                    ?.closeDialog()
                ChangeTimeTypeDialog(context).show()
                QueueStatusManager.getDialog()?.updateBuyText(R.string.pppc_dialog_queue_change)
            }
            // 只需要处理一次, 之后取消监听
            cancelGoodsEvent()
        }
    }
}

/**
 * Also called from inside the collector, where it cancels that coroutine itself.
 */
internal fun cancelGoodsEvent() {
    goodsJob?.cancel()
    goodsJob = null
}

/**
 * The last minute threshold a tip was shown for, where 0 means none; all dialogs share it.
 */
private var lastPlayCardTimeTips = 0
internal fun listenPlayCardTime(dialog: Dialog) {
    dialog.windowScope
        .launch {
            GameFlow.gameInfoStateFlow.collect { gameInfo ->
                if (gameInfo.freeCard.millis == 0L) {
                    val millis = gameInfo.playCard.millis
                    // Example: 3 minutes left gives 5, 30 seconds gives 1 and 12 minutes gives
                    // null.
                    val tipsMinutes = when {
                        millis < 1.minutes -> 1
                        millis < 5.minutes -> 5
                        millis < 10.minutes -> 10
                        else -> null
                    }
                    // Going back above 10 minutes re-arms every threshold.
                    if (tipsMinutes == null) lastPlayCardTimeTips = 0
                    // Example: at 7 minutes the 10 tip shows once, repeat emissions are skipped,
                    // and dropping under 5 minutes shows the 5 tip.
                    if (tipsMinutes != null
                        && tipsMinutes != lastPlayCardTimeTips
                        && topActivity != null
                    ) {
                        RemainingTimeTipsDialog(topActivity!!, tipsMinutes).show()
                        lastPlayCardTimeTips = tipsMinutes
                    }
                }
            }
        }
}

/**
 * Re-arms the thresholds so the next tip crossed is shown again.
 */
internal fun clearPlayCardTime() {
    lastPlayCardTimeTips = 0
}
