/*
 * Schedules dialog popups with a separate queue and presentation job for each gravity value, so
 * different gravities never block each other. A popup with higher priority than the one presented
 * dismisses it, joins the queue and restarts the job. The job then presents queued popups in turn.
 * Popups of lower or equal priority only join the queue, and volatile ones may be dropped.
 */
package com.dalmeto.sdk.cloud.internal.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.View
import com.dalmeto.sdk.cloud.dialog.Popup
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.util.Ktx
import java.util.Comparator
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Priority defaults to 10000.0. A duration of 0 means no timed dismissal, so only the dialog's own
 * detachment ends it.
 */
class PopupImpl(
    override var isVolatile: Boolean = false,
    override var gravity: Int = Gravity.CENTER,
    override var priority: Double = 10000.0,
    override var duration: Long = 0L,
    override var builder: (() -> Dialog?)? = null,
) : Popup {
    override fun enqueue() {
        Companion.enqueue(this)
    }

    companion object : Comparator<Popup> {
        /**
         * Reverses the natural order so the higher priority sorts first: comparing a 5.0 popup
         * with a 9.0 popup returns a positive number.
         */
        override fun compare(o1: Popup, o2: Popup): Int {
            return o2.priority.compareTo(o1.priority)
        }

        /**
         * Entries are created on first use and never removed. Each PopupCacheInfo receives this
         * comparator.
         */
        private val map = mutableMapOf<Int, PopupCacheInfo>()

        private fun getCacheInfo(popup: Popup): PopupCacheInfo {
            return map.getOrPut(popup.gravity) { PopupCacheInfo(this) }
        }

        fun getPresentedPopup(gravity: Int) = map[gravity]?.mPopup

        /**
         * With a null condition, any presented popup counts. With nothing presented, it returns
         * false without calling the condition.
         */
        fun hasPresentedPopup(gravity: Int, condition: ((Popup) -> Boolean)?): Boolean {
            val popup = map[gravity]?.mPopup ?: return false
            if (condition == null) {
                return true
            }
            return condition(popup)
        }

        @Synchronized
        fun enqueue(popup: Popup) {
            val cacheInfo = getCacheInfo(popup)
            // With nothing presented, the bar is 0.0, so a default 10000.0 popup starts at once. A
            // second 10000.0 popup is not higher and falls to the else branch.
            if ((cacheInfo.mPopup?.priority ?: 0.0) < popup.priority) {
                cacheInfo.cache?.dismiss()
                cacheInfo.Q.add(popup)
                // Cancelling first keeps two loops from draining the same queue.
                cacheInfo.mJob?.cancel()
                // Shows queued popups one by one: each waits until its dialog is detached and its duration has passed.
                cacheInfo.mJob = CoroutineScope(Dispatchers.Main.immediate).launch {
                    while (isActive && cacheInfo.Q.isNotEmpty()) {
                        val remove = cacheInfo.Q.remove()
                        cacheInfo.mPopup = remove
                        awaitAll(
                            async {
                                suspendCancellableCoroutine<Boolean> { continuation ->
                                    val dialog = Ktx.tryGet { remove.builder?.invoke() }
                                    if (dialog != null) {
                                        dialog.show()
                                        val decorView = dialog.window?.decorView
                                        decorView?.addOnAttachStateChangeListener(object :
                                            View.OnAttachStateChangeListener {
                                            override fun onViewAttachedToWindow(v: View) {
                                            }

                                            // Clearing mPopup here lowers the bar back to 0.0 for
                                            // the next enqueue.
                                            override fun onViewDetachedFromWindow(v: View) {
                                                decorView.removeOnAttachStateChangeListener(this)
                                                cacheInfo.mPopup = null
                                                cacheInfo.cache = null
                                                continuation.resume(true)
                                            }
                                        })
                                    }
                                    // A null dialog resumes at once, so the loop skips that popup.
                                    cacheInfo.cache = dialog
                                    if (cacheInfo.cache == null) {
                                        cacheInfo.mPopup = null
                                        continuation.resume(false)
                                    }
                                }
                            },
                            async {
                                // Runs alongside the detach wait. A duration of 0 returns at once.
                                if (remove.duration > 0) {
                                    delay(remove.duration)
                                    cacheInfo.cache?.dismiss()
                                }
                            }
                        )
                    }
                }
            } else {
                // Queued popups wait until a running loop or a later higher-priority enqueue
                // drains them.
                if (popup.isVolatile && cacheInfo.cache?.isShowing == true) {
                    Clog.d("popup isVolatile, drop event")
                    return
                }
                cacheInfo.Q.add(popup)
            }
        }
    }
}
