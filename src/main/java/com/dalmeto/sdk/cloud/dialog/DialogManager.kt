/*
 * Builds a PopupImpl, lets the caller configure it, then enqueues it. The overload copies its four
 * arguments onto the popup.
 */
package com.dalmeto.sdk.cloud.dialog

import android.app.Dialog
import com.dalmeto.sdk.cloud.internal.dialog.PopupImpl

//优先弹窗
inline fun priorityDialog(block:Popup.() -> Unit){
    PopupImpl().let { popup ->
        block(popup)
        popup.enqueue()
    }
}

fun priorityDialog(priority: Double, gravity: Int, duration: Long, builder: () -> Dialog?) = priorityDialog {
    this.priority = priority
    this.gravity = gravity
    this.duration = duration
    this.builder = builder
}
