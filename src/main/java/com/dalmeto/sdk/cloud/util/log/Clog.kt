/*
 * Forwards cloud-module log calls to the shared Log facade under the base tag plus "-Cloud",
 * passing each value's toString() result, or null for a null value.
 */
package com.dalmeto.sdk.cloud.util.log

import com.dalmeto.sdk.log.Log

object Clog {
    @JvmStatic
    fun d(any: Any?) {
        Log.d("${Log.TAG}-Cloud", any?.toString())
    }

    @JvmStatic
    fun i(any: Any?) {
        Log.i("${Log.TAG}-Cloud", any?.toString())
    }

    @JvmStatic
    fun e(any: Any?, tr: Throwable? = null) {
        Log.e("${Log.TAG}-Cloud", any?.toString(), tr)
    }

    @JvmStatic
    fun w(any: Any?) {
        Log.w("${Log.TAG}-Cloud", any?.toString())
    }

    @JvmStatic
    fun w(tr: Throwable) {
        Log.w("${Log.TAG}-Cloud", tr)
    }
}
