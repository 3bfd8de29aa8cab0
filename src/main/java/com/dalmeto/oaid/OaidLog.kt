/*
 * Global logging front: i and d forward to the replaceable logger, which by default writes to
 * Android Log under the tag Oaid.
 */
package com.dalmeto.oaid

import android.util.Log

object OaidLog {

    private const val TAG = "Oaid"

    /**
     * Assigning a new logger redirects every later call made through i and d.
     */
    @JvmStatic
    var logger: ILogger = object : ILogger {
        override fun i(msg: String) {
            Log.i(TAG, msg)
        }

        override fun d(msg: String?, t: Throwable?) {
            // A null message is logged as an empty string.
            Log.d(TAG, msg ?: "", t)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun i(msg: String = "") {
        logger.i(msg)
    }

    @JvmStatic
    @JvmOverloads
    fun d(msg: String? = null, t: Throwable? = null) {
        logger.d(msg, t)
    }
}
