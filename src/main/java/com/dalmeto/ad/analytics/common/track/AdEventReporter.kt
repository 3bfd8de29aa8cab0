/*
 * Names the ad events and sends them to PaperAdAnalytics as action 0. Map data is first turned
 * into JSON text with Gson, then the track call is posted to the main thread.
 */
package com.dalmeto.ad.analytics.common.track

import android.os.Handler
import android.os.Looper
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics
import com.google.gson.Gson

/**
 * Events reported to the ad analytics platforms by their event name.
 */
enum class AdEvent(val eventName: String) {
    DOID_REQUEST("B0L3RS30KL2KJ"),
    DOID_SUCCESS("B0L20JK1R6HBR"),
    DOID_TIMEOUT("B0L31I5OFRO2O"),
    DOID_FAILURE("B0L365PA7VNUF"),
    DOID_LOCAL_GENERATE("B10BRK325M7JD"),
}

/**
 * Sends an event with its data as JSON to every ad analytics platform; a null event is not sent.
 * Sent from the main thread, where the platforms (found through XInterfaceManager) are set up.
 */
object AdEventReporter {
    @JvmStatic
    fun report(event: AdEvent?, data: Map<String, Any?>) = report(event, Gson().toJson(data))

    @JvmStatic
    fun report(event: AdEvent?, data: String) {
        event ?: return
        // Posting returns at once, so track runs later even when report is called on the main
        // thread.
        Handler(Looper.getMainLooper()).post { PaperAdAnalytics.getInstance().track(0, event.eventName, data) }
    }
}
