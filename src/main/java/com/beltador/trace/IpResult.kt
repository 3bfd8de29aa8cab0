package com.beltador.trace

/**
 * A resolved host: its name, its address and the lookup time in ms (-1 when it failed).
 */
data class IpResult(val name: String, val ip: String, val time: Float)
