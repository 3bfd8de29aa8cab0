/*
 * Defines the events of a scan-login session and two implementations. create returns a dispatcher
 * that stamps every event with a session id and delivers it to each listener on the main thread
 * through the given scope. The open wrapper forwards every event to another dispatcher, so a
 * subclass can intercept only some of them. Response events turn their BFF results into plain maps
 * before delivery, so listeners never see the ScanResponse type.
 */
package com.dalmeto.sdk.scanlogin

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.scanlogin.internal.scan.ScanResponse
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The events of one scan-login session, named by [id].
 */
interface ScanLoginEventDispatcher {
    /**
     * Passed as the first argument of every listener call, so listeners can tell concurrent
     * sessions apart.
     */
    val id: String

    fun onStart()
    fun onEnd()
    fun onError(e: Throwable)

    fun onScanBegin()
    fun onScanBackClick()
    fun onScanCanceled()
    fun onScanSuccess()
    fun onScanFinished()
    fun onScanError(e: Throwable)
    fun onScanResult(format: String, text: String)
    fun onScanResponse(code: String, bffResult: Result<ScanResponse>)
    fun onScanBackFromAuth()

    fun onAuthBegin()
    fun onAuthBackClick()
    fun onAuthCancelClick()
    fun onAuthAuthClick()
    fun onAuthResponse(code: String, bffResult: Result<MutableMap<String, Any>>)
    fun onAuthSuccess()
    fun onAuthCanceled()
    fun onAuthFinished()

    companion object {
        /**
         * A dispatcher with a new id that passes each event to [listeners] on the main thread,
         * launched in [scope] (at once when the event comes on the main thread).
         */
        fun create(listeners: List<ScanLoginListener>, scope: CoroutineScope): ScanLoginEventDispatcher =
            ListenerDispatcher(listeners, scope)
    }
}

private class ListenerDispatcher(
    private val listeners: List<ScanLoginListener>,
    private val scope: CoroutineScope
) : ScanLoginEventDispatcher {
    /**
     * Made once per dispatcher, so each create call starts a new session id that stays the same
     * for all of its events.
     */
    override val id: String = UUID.randomUUID().toString()

    private fun each(event: ScanLoginListener.() -> Unit) {
        // Every event gets its own launch. Main.immediate runs it inline when already on the main
        // thread and queues it there otherwise. Listeners run in list order inside one coroutine,
        // so a listener that throws stops the rest for that event and the exception goes to scope.
        // Once scope is cancelled, events no longer arrive.
        scope.launch(Dispatchers.Main.immediate) { listeners.forEach { it.event() } }
    }

    /** The listeners see the data as a map, the same JSON read back. */
    private fun Result<*>.asMap(): Result<Map<String, Any?>> {
        // Serializes data with Gson and parses it back as an untyped map. JSON numbers come back
        // as Double, so a field holding 3 reaches listeners as 3.0; null data gives a null map,
        // and code and info are kept.
        val gson = Gson()
        val map = data?.let { gson.fromJson<Map<String, Any?>>(gson.toJson(it), object : TypeToken<Map<String, Any?>>() {}.type) }
        return Result.result(code, info, map, id)
    }

    override fun onStart() = each { onStart(id) }
    override fun onEnd() = each { onEnd(id) }
    override fun onError(e: Throwable) = each { onError(id, e) }
    override fun onScanBegin() = each { onScanBegin(id) }
    override fun onScanBackClick() = each { onScanBackClick(id) }
    override fun onScanCanceled() = each { onScanCanceled(id) }
    override fun onScanSuccess() = each { onScanSuccess(id) }
    override fun onScanFinished() = each { onScanFinished(id) }
    override fun onScanError(e: Throwable) = each { onScanError(id, e) }
    override fun onScanResult(format: String, text: String) = each { onScanResult(id, format, text) }
    override fun onScanResponse(code: String, bffResult: Result<ScanResponse>) {
        // The conversion happens before the launch, on the caller's thread, so listeners see the
        // data as it was when the event fired.
        val result = bffResult.asMap()
        each { onScanResponse(id, code, result) }
    }
    override fun onScanBackFromAuth() = each { onScanBackFromAuth(id) }
    override fun onAuthBegin() = each { onAuthBegin(id) }
    override fun onAuthBackClick() = each { onAuthBackClick(id) }
    override fun onAuthCancelClick() = each { onAuthCancelClick(id) }
    override fun onAuthAuthClick() = each { onAuthAuthClick(id) }
    override fun onAuthResponse(code: String, bffResult: Result<MutableMap<String, Any>>) {
        // The same conversion as for the scan response, so both response events hand listeners the
        // same untyped map shape.
        val result = bffResult.asMap()
        each { onAuthResponse(id, code, result) }
    }
    override fun onAuthSuccess() = each { onAuthSuccess(id) }
    override fun onAuthCanceled() = each { onAuthCanceled(id) }
    override fun onAuthFinished() = each { onAuthFinished(id) }
}

/**
 * Passes every event to [base]; subclasses override the events they watch.
 */
open class ScanLoginEventDispatcherWrapper(private val base: ScanLoginEventDispatcher) : ScanLoginEventDispatcher {
    /**
     * Taken from base, so a wrapper and the dispatcher it wraps report the same session id.
     */
    override val id: String get() = base.id

    /**
     * A subclass that overrides an event without calling super stops that event from reaching base
     * and its listeners.
     */
    override fun onStart() = base.onStart()
    override fun onEnd() = base.onEnd()
    override fun onError(e: Throwable) = base.onError(e)
    override fun onScanBegin() = base.onScanBegin()
    override fun onScanBackClick() = base.onScanBackClick()
    override fun onScanCanceled() = base.onScanCanceled()
    override fun onScanSuccess() = base.onScanSuccess()
    override fun onScanFinished() = base.onScanFinished()
    override fun onScanError(e: Throwable) = base.onScanError(e)
    override fun onScanResult(format: String, text: String) = base.onScanResult(format, text)
    override fun onScanResponse(code: String, bffResult: Result<ScanResponse>) = base.onScanResponse(code, bffResult)
    override fun onScanBackFromAuth() = base.onScanBackFromAuth()
    override fun onAuthBegin() = base.onAuthBegin()
    override fun onAuthBackClick() = base.onAuthBackClick()
    override fun onAuthCancelClick() = base.onAuthCancelClick()
    override fun onAuthAuthClick() = base.onAuthAuthClick()
    override fun onAuthResponse(code: String, bffResult: Result<MutableMap<String, Any>>) = base.onAuthResponse(code, bffResult)
    override fun onAuthSuccess() = base.onAuthSuccess()
    override fun onAuthCanceled() = base.onAuthCanceled()
    override fun onAuthFinished() = base.onAuthFinished()
}
