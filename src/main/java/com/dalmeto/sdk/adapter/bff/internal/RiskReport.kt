/*
 * Turns an RcHandleData into a property map through a Gson JSON round trip, then sends it as a
 * "RiskHandle" tracking event.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.beltador.gamelib.echotracker.DataTracker
import com.dalmeto.sdk.risk.util.getJson
import com.dalmeto.sdk.risk.util.getGson

/**
 * Tracks one step (start or end) of a risk handling, with the handling's fields as properties.
 */
internal fun report(data: RcHandleData) {
    val properties: Map<String, Any?> = getGson().fromJson(data.getJson(), Map::class.java) as Map<String, Any?>
    DataTracker.track("RiskHandle", properties)
}
