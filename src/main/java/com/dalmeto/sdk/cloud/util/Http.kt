/*
 * Runs a suspending call up to times + 1 times, retrying on an error Result or a thrown exception.
 */
package com.dalmeto.sdk.cloud.util

import com.dalmeto.sdk.bff.Result

/**
 * With times = 2, three failing calls return the third error Result. A throw on the last attempt
 * becomes Result.error holding the exception's text.
 */
suspend fun <T> retry(times: Int = 0, block: suspend () -> Result<T>): Result<T> {
    var i = 0
    while (true) {
        var throwable: Throwable?
        try {
            val result = block()
            i++
            if (result.error && i <= times) continue else return result
        } catch (e: Throwable) {
            throwable = e
            i++

            if (i > times) return Result.error(info = throwable.toString())
        }
    }
}
