/*
 * Tracking events report themselves in a scope the caller chooses.
 */
package com.dalmeto.sdk.util.flow

import kotlinx.coroutines.CoroutineScope

/**
 * An event that reports itself.
 */
interface ITracking {
    fun send(scope: CoroutineScope)
}
