/*
 * Tracking events for the face check are built as FaceAuthEvent values, pushed into one shared
 * buffered channel from a background IO scope, and handed to registered handlers. `send` merges
 * its non-null arguments over the receiver's fields, launches a channel send for the merged copy
 * and logs it. `enableFaceAuthReceive` starts a collector that runs every registered action on
 * each event it takes from the channel. Events sent before a collector exists wait in the buffer.
 */
package com.dalmeto.sdk.risk.handler.face

import com.dalmeto.sdk.risk.RcLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * With capacity 32 and DROP_OLDEST, a send never suspends. Once 32 events are waiting unconsumed,
 * for example before enableFaceAuthReceive is called, each new event discards the oldest one.
 */
private val faceAuthChannels: Channel<FaceAuthEvent> by lazy {
    Channel(32, BufferOverflow.DROP_OLDEST)
}

/**
 * SupervisorJob keeps one failed coroutine from cancelling the others in the scope. The exception
 * handler only logs the failure message.
 */
private val IoScope: CoroutineScope by lazy {
    CoroutineScope(
        SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            RcLog.d("faceAuthChannels error: ${throwable.message}")
        }
    )
}

/**
 * One tracking event of the face check; which fields are set depends on the page that sends it.
 */
data class FaceAuthEvent(
    val model: String? = null,
    val page: String? = null,
    val action: String? = null,
    val element: String? = null,
    val stay: Long? = null,
    val result: String? = null,
    val extra: String? = null,
    val type: String? = null,
    val response: String? = null,
    val pageOid: String? = null,
    val vendor: String? = null,
    val done: String? = null,
    val info: String? = null,
    val button: String? = null,
    val verify: String? = null,
    val veryResult: String? = null,
    val event: String? = null,
    val succeed: String? = null,
    val errInfo: String? = null,
    val pageName: String? = null,
    val funcName: String? = null,
    val reqSuccess: String? = null,
    val reqFailedInfo: String? = null,
)

fun FaceAuthEvent.send(
    model: String? = null,
    page: String? = null,
    action: String? = null,
    element: String? = null,
    stay: Long? = null,
    result: String? = null,
    extra: String? = null,
    button: String? = null,
    response: String? = null,
    verify: String? = null,
    veryResult: String? = null,
    event: String? = null,
    succeed: String? = null,
    errInfo: String? = null,
    pageName: String? = null,
    funcName: String? = null,
    reqSuccess: String? = null,
    reqFailedInfo: String? = null,
) {
    /**
     * An argument replaces the receiver's field only when it is non-null, so passing null can
     * never clear a field. type, pageOid, vendor, done and info are always taken from the
     * receiver.
     */
    val copy = copy(
        model = model ?: this.model,
        page = page ?: this.page,
        action = action ?: this.action,
        element = element ?: this.element,
        stay = stay ?: this.stay,
        result = result ?: this.result,
        extra = extra ?: this.extra,
        button = button ?: this.button,
        response = response ?: this.response,
        verify = verify ?: this.verify,
        veryResult = veryResult ?: this.veryResult,
        event = event ?: this.event,
        succeed = succeed ?: this.succeed,
        errInfo = errInfo ?: this.errInfo,
        pageName = pageName ?: this.pageName,
        funcName = funcName ?: this.funcName,
        reqSuccess = reqSuccess ?: this.reqSuccess,
        reqFailedInfo = reqFailedInfo ?: this.reqFailedInfo,
    )
    /**
     * Each send runs on its own coroutine on the multi-threaded IO dispatcher. The log line below
     * may therefore run before the event is queued, and events sent close together can reach the
     * channel out of order.
     */
    IoScope.launch {
        faceAuthChannels.send(copy)
    }
    RcLog.d(copy.toString())
}

/**
 * 获取bit
 */
val Boolean?.bitString: String
    get() = if (this == true) "1" else "0"

/**
 * 获取RetCode的bit
 */
val Int?.retCodeBit: String
    get() = if (this == 0) "1" else "0"

/**
 * receiveAsFlow hands each event to only one collector, even when several collectors are active.
 */
fun getFaceAuthEventFlow(): Flow<FaceAuthEvent> {
    return faceAuthChannels.receiveAsFlow()
}

/**
 * Actions are kept in registration order and are read again for every event, so an action
 * registered later still sees later events.
 */
private val actions = mutableListOf<suspend FaceAuthEvent.() -> Unit>()

fun registerFaceAuthEvent(action: suspend FaceAuthEvent.() -> Unit) {
    actions.add(action)
}


/**
 * Each call starts another collector on the same channel; with two collectors running, each event
 * reaches only one of them.
 */
fun enableFaceAuthReceive() {
    IoScope.launch {
        getFaceAuthEventFlow().collect { event ->
            actions.forEach {
                // Actions run one after another, so a slow suspending action delays the events
                // behind it. An exception ends this collector, leaving later events unprocessed.
                it(event)
            }
        }
    }
}
