/*
 * Wraps Kotlin lambdas as DecodeCallback and ErrorCallback interface instances, each forwarding
 * its single method call to the supplied function.
 */
package com.dalmeto.sdk.qrcode

import com.google.zxing.Result

/** Lambda-friendly helpers */
fun DecodeCallback(onDecoded: (Result) -> Unit): DecodeCallback = object : DecodeCallback {
    override fun onDecoded(result: Result) {
        // The lambda parameter shadows the overridden method's name, so invoke() calls the lambda
        // rather than recursing.
        onDecoded.invoke(result)
    }
}

fun ErrorCallback(onError: (Throwable) -> Unit): ErrorCallback = object : ErrorCallback {
    override fun onError(tr: Throwable) {
        onError.invoke(tr)
    }
}
