/*
 * A mutable holder whose seat fields stay 0 when they are not set.
 */
package com.obrevo.queue.api

/**
 * Sent to WLCGResultCallback.onSuccess as JSON: sdkMsg once the queue is over, otherwise the seat.
 */
class WLCGGameQueueResult {
    var sdkMsg: String? = null
    var seatNo: Long = 0
    var queueSize: Long = 0
}
