/*
 * Receives a channel call's outcome: a result string, or an error code and message.
 */
package com.selvolia.channel

interface IChannelCallback {
  fun onSuccess(result: String)
  fun onError(code: Int, message: String)
}
