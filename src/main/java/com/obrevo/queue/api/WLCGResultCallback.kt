/*
 * Success carries a message string; failure carries a code and a message.
 */
package com.obrevo.queue.api

interface WLCGResultCallback {
    fun onSuccess(msg: String?)
    fun onFailed(code: Int, msg: String?)
}
