/*
 * emit pushes lines to the receiver, each with its line number, nullable text and source.
 */
package com.dalmeto.sdk.core

/**
 * Sends lines of text, one by one, to a receiver.
 */
fun interface LineTextEmitter {
    fun emit(receiver: LineTextReceiver)
}

fun interface LineTextReceiver {
    fun onReceived(line: Int, text: String?, source: String)
}
