/*
 * Sends analytics events on the cloudgame channel through EchoTracker. The map, pair and builder
 * overloads turn their input into a JSONObject, and every overload ends in the full overload. That
 * overload adds the cloud RN version and sets the encryption flag and event type before tracking.
 */
package com.dalmeto.sdk.common

import com.dalmeto.android.echotracker.api.EchoTracker
import com.dalmeto.android.echotracker.api.EventType
import com.dalmeto.android.echotracker.api.params.TrackParams
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.rncloudapi.IRNCloudService
import org.json.JSONObject

object CloudTracker {
    const val CHANNEL_CLOUD_GAME = "cloudgame"

    @JvmStatic
    fun trackEvent(eventName: String, bizProperties: JSONObject) {
        // Goes to the full overload with encryption off and the NORMAL event type.
        trackEvent(eventName, bizProperties, false, TrackEventType.NORMAL)
    }

    @JvmStatic
    fun trackEvent(eventName: String, bizProperties: Map<String, *>) {
        // JSONObject.wrap returns a JSONObject for a Map, which is what the cast relies on.
        trackEvent(eventName, JSONObject.wrap(bizProperties) as JSONObject)
    }

    @JvmStatic
    fun trackEvent(eventName: String, vararg properties: Pair<String, *>): Unit =
            trackEvent(eventName, JSONObject.wrap(mapOf(*properties)) as JSONObject)

    @JvmStatic
    fun trackEvent(eventName: String, builderAction: MutableMap<String, Any?>.() -> Unit) {
        // The lambda fills a new map, so callers can add properties conditionally.
        trackEvent(eventName, JSONObject.wrap(buildMap { builderAction() }) as JSONObject)
    }

    @JvmStatic
    fun trackEvent(eventName: String,
                   bizProperties: JSONObject = JSONObject(),
                   isEncryption: Boolean = false,
                   eventType: TrackEventType = TrackEventType.NORMAL) {
        XServiceManager.getServiceOrNull(IRNCloudService::class.java).let {
            // Writes into the caller's JSONObject. With no IRNCloudService registered the value is
            // null, and JSONObject.put removes the key instead of storing it.
            bizProperties.put("cloudrnversion", it?.getRNTotalVersion())
        }
        val params = TrackParams.Builder()
                .apply {
                    setProperties(bizProperties)
                    setChannel(CHANNEL_CLOUD_GAME)
                    setEncryption(isEncryption)
                    // Maps the SDK enum onto the tracker's EventType, so callers don't depend on
                    // the tracker API.
                    when (eventType) {
                        TrackEventType.NORMAL -> setEventType(EventType.NORMAL)

                        TrackEventType.INSTANT -> setEventType(EventType.INSTANT)
                    }
                }
                .build()
        EchoTracker.getInstance().track(eventName, params)
    }

}
