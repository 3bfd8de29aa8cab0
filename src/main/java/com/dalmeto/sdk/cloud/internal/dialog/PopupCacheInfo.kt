/*
 * Holds popup queue state: pending popups in Q ordered by comparator, plus one Popup, Job and
 * Dialog slot, each null by default.
 */
package com.dalmeto.sdk.cloud.internal.dialog

import android.app.Dialog
import com.dalmeto.sdk.cloud.dialog.Popup
import java.util.Comparator
import java.util.PriorityQueue
import kotlinx.coroutines.Job

internal class PopupCacheInfo(
    val comparator: Comparator<Popup>,
    val Q: PriorityQueue<Popup> = PriorityQueue(5, comparator),
    var mPopup: Popup? = null, var mJob: Job? = null, var cache: Dialog? = null,
)
