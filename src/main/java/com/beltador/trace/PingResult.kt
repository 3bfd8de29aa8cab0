package com.beltador.trace

/**
 * Summary of a ping: times in ms (average, min, max) and the share of lost packets in percent.
 */
class PingResult(
    val host: String,
    val ip: String,
    val time: Double,
    val min: Double,
    val max: Double,
    val lost: Int,
)
