/*
 * Describes a popup whose Dialog is created through a builder and that is enqueued with a priority
 * value. The companion forwards queries about the popup presented at a gravity to PopupImpl.
 */
package com.dalmeto.sdk.cloud.dialog

import android.app.Dialog
import com.dalmeto.sdk.cloud.internal.dialog.PopupImpl
import kotlin.jvm.JvmStatic

interface Popup {

    var priority: Double

    var duration: Long

    var isVolatile: Boolean

    var gravity: Int

    var builder: (() -> Dialog?)?

    fun enqueue()

    companion object {

        const val HIGH = 100000.0

        const val NORMAL = 10000.0

        const val LOW = 0.0

        // This is the largest Double, so no other priority exceeds it, including HIGH.
        const val IMMEDIATE = Double.MAX_VALUE

        @JvmStatic
        fun getPresentedPopup(gravity: Int): Popup? = PopupImpl.getPresentedPopup(gravity)

        @JvmStatic
        fun hasPresentedPopup(gravity: Int, condition: ((Popup) -> Boolean)? = null): Boolean = PopupImpl.hasPresentedPopup(gravity, condition)

    }

}
