/*
 * Logs through Log under Log.TAG with "-Util" appended, building the tag on each call.
 */
package com.dalmeto.sdk.util.internal

import com.dalmeto.sdk.log.Log

object UtilLog {
    private val tag get() = "${Log.TAG}-Util"

    @JvmStatic
    fun d(msg: String) = Log.d(tag, msg)

    @JvmStatic
    fun i(msg: String) = Log.i(tag, msg)

    @JvmStatic
    fun w(msg: String) = Log.w(tag, msg)

    @JvmStatic
    fun w(e: Throwable) = Log.w(tag, e)
}
