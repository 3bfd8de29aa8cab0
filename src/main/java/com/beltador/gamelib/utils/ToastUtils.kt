/*
 * Shows a toast through the shared context extension; a null message is shown as an empty string.
 */
package com.beltador.gamelib.utils

import android.content.Context
import com.dalmeto.sdk.util.toast

object ToastUtils {

    /**
     * A toast in the middle of the screen.
     */
    @JvmStatic
    fun dzCenterToast(context: Context, msg: String?) {
        context.toast(msg ?: "")
    }
}
