/*
 * Defines a UI tracking event whose send reports its fields to DataTracker under the name
 * "ClientUIEvent", mapping them to the tracker's key names.
 */
package com.dalmeto.sdk.scanlogin.tracking

import com.beltador.gamelib.echotracker.DataTracker
import com.dalmeto.sdk.util.flow.ITracking
import kotlinx.coroutines.CoroutineScope

internal data class ClientUIEvent(
    val model: String? = null,
    val page: String? = null,
    val actualPage: String? = null,
    val action: String? = null,
    val element: String? = null,
    val stay: Long = 0,
    val result: String? = null,
    val extra: String? = null,
    val elapse: Elapse? = null,
) : ITracking {

    override fun send(scope: CoroutineScope) {
        // pageName is actualPage when it is set, else model and page joined, so "A" and "B" give
        // "AB" and a null part prints as "null"; timeOnPages prefers elapse's seconds over stay.
        DataTracker.track("ClientUIEvent", mutableMapOf(
                "modelName" to model,
                "pageName" to (actualPage ?: ("$model$page")),
                "actionType" to action,
                "elementName" to element,
                "timeOnPages" to (elapse?.elapsedSeconds() ?: stay),
                "eventResult" to result,
                "extra" to extra
        ))
    }
}
