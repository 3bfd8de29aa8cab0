/*
 * Delivery type choices that CloudTracker maps onto the tracker's EventType.
 */
package com.dalmeto.sdk.common

enum class TrackEventType {
    NORMAL,
    INSTANT
}
