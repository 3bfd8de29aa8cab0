/*
 * Log sink with an info line and a debug line that carries an optional throwable.
 */
package com.dalmeto.oaid

interface ILogger {
    fun i(msg: String)
    fun d(msg: String?, t: Throwable?)
}
