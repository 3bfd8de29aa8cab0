/*
 * Adapts a BannerPresenter obtained from Koin to the Announcement interface, reading its current
 * state, relaying its state flow to a callback and running fetches on the IO dispatcher. After
 * each fetch completes, presenter.state is read and may queue a BannerDialog through
 * priorityDialog; autoFetch and forceFetch differ in toast behaviour and in when the dialog
 * appears.
 */
package com.dalmeto.sdk.cloud.ann.banner

import android.content.Context
import com.dalmeto.sdk.cloud.dialog.priorityDialog
import com.dalmeto.sdk.cloud.export.Announcement
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import kotlin.coroutines.CoroutineContext

class AnnouncementImpl : Announcement, CoroutineScope {

    private val presenter: BannerPresenter by KoinJavaComponent.inject(BannerPresenter::class.java)

    override val coroutineContext: CoroutineContext = Dispatchers.IO

    /**
     * A null state counts as no announcement.
     */
    override val hasAnnouncement: Boolean
        get() = presenter.state?.hasAnnouncement == true

    /**
     * Suspends for as long as stateFlow keeps emitting, calling block once per emission.
     */
    override suspend fun onNewAnnouncement(block: (Boolean, Boolean) -> Unit) {
        presenter.stateFlow.collect {
            val hasNewAnnouncement = it.hasAnnouncement
            // The red dot is requested only while outOfTiming is false.
            val needRedDot = !it.outOfTiming
            Clog.d("onNewAnnouncement(hasAnnouncement=$hasNewAnnouncement, needDot=$needRedDot)")
            block(hasNewAnnouncement, needRedDot)
        }
    }

    override fun autoFetch() {
        launch {
            presenter.fetchAnnFromRemote(shouldShowToast = false)
            // A null state after fetching ends the coroutine without any UI.
            val state = presenter.state ?: return@launch
            // Auto-shows only when outOfTiming is true, the inverse of the red-dot condition in
            // onNewAnnouncement.
            if (state.hasAnnouncement && state.outOfTiming) {
                priorityDialog {
                    builder = {
                        BannerDialog(activity as Context, state)
                    }
                }
            }
        }

    }

    override fun forceFetch() {
        launch {
            presenter.fetchAnnFromRemote(shouldShowToast = true)
            val state = presenter.state
            // Unlike autoFetch, outOfTiming is ignored here; without an announcement the user gets
            // a toast instead.
            if (state != null && state.hasAnnouncement) {
                priorityDialog {
                    builder = {
                        BannerDialog(activity as Context, state)
                    }
                }
            } else {
                context.toast("暂无公告")
            }
        }
    }
}
