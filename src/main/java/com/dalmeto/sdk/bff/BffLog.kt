/*
 * BFF logging under the fixed tag "Bff". e logs the throwable with its own message.
 */
package com.dalmeto.sdk.bff

import com.dalmeto.sdk.log.Log

object BffLog {
    private const val TAG = "Bff"

    fun d(msg: String) = Log.d(TAG, msg)

    fun i(msg: String) = Log.i(TAG, msg)

    fun w(msg: String?, tr: Throwable?) = Log.w(TAG, msg, tr)

    fun e(tr: Throwable) = Log.e(TAG, tr.message, tr)
}
