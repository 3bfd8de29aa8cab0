/*
 * Handlers are kept in registration order, so when two accept the same name the earlier one always
 * wins.
 */
package com.selvolia.channel

/**
 * Channels called from JS (SelvoLia.channel) go to the first registered handler that accepts the name.
 */
object RNChannel {
  const val ERR_NO_HANDLER = -1

  private val handlers = mutableListOf<IChannelHandler>()

  fun registerChannelHandler(handler: IChannelHandler) {
    handlers.add(handler)
  }

  fun handleChannel(channelName: String, jsonParameters: String?, callback: IChannelCallback) {
    // Stops at the first accept that returns true; later handlers are not asked.
    val handler = handlers.firstOrNull { it.accept(channelName) }
    if (handler == null) {
      // An unclaimed name is answered at once, and no handler runs.
      callback.onError(ERR_NO_HANDLER, "no handler for channel $channelName")
      return
    }
    handler.handle(channelName, jsonParameters, callback)
  }
}
