/*
 * Adapts OkHttp's background Callback to two methods that run on the main thread. onResponse reads
 * the body on the network thread and then posts either onCallbackSuccess or onFail to the main
 * looper.
 */
package com.obrevo.http

import android.os.Handler
import android.os.Looper

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Reads the body of a successful response and hands it over on the main thread; anything else
 * goes to onFail, also on the main thread (HTTP code, or -1 when no response came).
 */
abstract class ResponseSuccessFulCallback : Callback {

    protected abstract fun onCallbackSuccess(call: Call, response: String)

    protected abstract fun onFail(code: Int, msg: String)

    override fun onFailure(call: Call, e: IOException) {
        // An IOException without a message falls back to its toString.
        mainHandler.post { onFail(-1, e.message ?: e.toString()) }
    }

    override fun onResponse(call: Call, response: Response) {
        val body = try {
            // use closes the response after reading; a read error is reported like a network
            // failure, with code -1.
            response.use { it.body?.string() }
        } catch (e: IOException) {
            onFailure(call, e)
            return
        }
        // A 2xx response with a body succeeds; a 404 goes to onFail(404, message) even when it has
        // a body.
        if (response.isSuccessful && body != null) {
            mainHandler.post { onCallbackSuccess(call, body) }
        } else {
            mainHandler.post { onFail(response.code, response.message) }
        }
    }

    private companion object {
        /**
         * One main-looper handler shared by all instances.
         */
        val mainHandler = Handler(Looper.getMainLooper())
    }
}
