/*
 * RNChannel asks accept first and calls handle only on a handler that returned true.
 */
package com.selvolia.channel

interface IChannelHandler {
  /** Whether this handler takes the named channel. */
  fun accept(channelName: String): Boolean
  fun handle(channelName: String, jsonParameters: String?, callback: IChannelCallback)
}
