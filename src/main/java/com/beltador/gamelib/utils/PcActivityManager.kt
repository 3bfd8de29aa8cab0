/*
 * Exposes the shared top activity as a static Java call; the result may be null.
 */
package com.beltador.gamelib.utils

import android.app.Activity
import com.dalmeto.sdk.util.topActivity

object PcActivityManager {

    @JvmStatic
    fun getTopActivity(): Activity? = topActivity
}
