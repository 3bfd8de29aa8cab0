/*
 * Parses the JSON parameters of an RN channel call, forwards a track event and answers through the
 * callback with success or ERR_PARAMS.
 */
package com.dalmeto.sdk.rncloudbiz.channel

import com.dalmeto.sdk.common.CloudTracker
import com.selvolia.channel.IChannelCallback
import org.json.JSONObject

/**
 * The channels the cloud app answers for its RN pages.
 * "track": {eventName, properties} is sent to the app's tracker.
 */
object ChannelHandler {
    const val CHANNEL_TRACK = "track"
    const val ERR_PARAMS = -2

    val CHANNEL_NAME_LIST = listOf(CHANNEL_TRACK)

    fun handleChannel(channelName: String, jsonParameters: String?, callback: IChannelCallback) {
        // There is no else branch: for any name not in CHANNEL_NAME_LIST nothing happens and the
        // callback is never called.
        when (channelName) {
            CHANNEL_TRACK -> {
                val json = try {
                    // A null parameter string becomes empty text, which JSONObject rejects, so it
                    // also ends in the bad-parameters error.
                    JSONObject(jsonParameters ?: "")
                } catch (e: Exception) {
                    callback.onError(ERR_PARAMS, "bad parameters: ${e.message}")
                    return
                }
                // optString gives empty text when the key is absent, so a missing name and an
                // empty name both fail.
                val eventName = json.optString("eventName")
                if (eventName.isEmpty()) {
                    callback.onError(ERR_PARAMS, "eventName missing")
                    return
                }
                // Properties that are absent or not an object are sent as an empty object.
                CloudTracker.trackEvent(eventName, json.optJSONObject("properties") ?: JSONObject())
                callback.onSuccess(buildSuccessResult())
            }
        }
    }
}
