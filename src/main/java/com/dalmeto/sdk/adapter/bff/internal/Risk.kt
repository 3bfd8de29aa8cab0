/*
 * Fetches a receipt for the long connection from the login service, then subscribes the receipt's
 * channels that start with "sdk" on the Duplex engine under module "risk". Every pushed message is
 * handed to RiskCtrl.handleRisk on riskScope. receiptCache holds the receipt currently subscribed,
 * and each subscribeMessage call first unsubscribes that cached receipt before applying the new
 * one. Subscription failures are queued in an unbounded channel, and autoRefresh watches that
 * queue: when a burst settles on "10001", it fetches a fresh receipt and subscribes again.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.google.gson.reflect.TypeToken
import com.beltador.gamelib.Plugin.PCUser
import com.beltador.gamelib.utils.Results
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.psdk.socket.api.Duplex
import com.dalmeto.psdk.socket.api.DuplexSubscriber
import com.dalmeto.psdk.socket.api.SubscribeParams
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.risk.util.riskScope

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Written only inside the synchronized subscribeMessage; it is null before the first subscribe and
 * after an unsubscribe.
 */
@Volatile
private var receiptCache: Receipt? = null

/**
 * Launched on riskScope so the socket callback returns without waiting for RiskCtrl.handleRisk.
 */
fun handleRisk(response: String) {
    riskScope.launch {
        RiskCtrl.handleRisk(response)
    }
}

// 向BFF获取长链接的回执
@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
suspend fun getReceipt(): Receipt? =
    suspendCancellableCoroutine { cont ->
        LoginServiceManager.getUserService().acquirerReceipt4LongConnection { resultObj ->
            val resultStr =
                if ((resultObj as Any?) is String) {
                    resultObj as String
                } else {
                    // Non-string results are serialized to JSON so both shapes go through the same
                    // Gson parse.
                    getGson().toJson(resultObj)
                }
            val result: Result<Receipt>? =
                if (Result::class == String::class) {
                    resultStr as Result<Receipt>
                } else {
                    try {
                        // The anonymous TypeToken keeps the Receipt type argument, so Gson builds
                        // data as Receipt rather than as a generic map.
                        getGson().fromJson<Result<Receipt>>(resultStr, object : TypeToken<Result<Receipt>>() {}.type)
                    } catch (e: Exception) {
                        // A payload that cannot be parsed is logged and handled like a failed
                        // result, so the coroutine resumes with null.
                        RcLog.w(throwable = e)
                        null
                    }
                }
            // Only a successful result yields its data; callers take null as "no receipt" and stop
            // there.
            cont.resume(result?.takeIf { it.success }?.data)
        }
    }

// 长链接订阅消息
fun subscribeMessageInit() {
    val result = PCUser.getInstance().auth
    // A null or failed auth returns before the receipt fetch, and autoRefresh is not started
    // either.
    if (result?.isSuccess != true) {
        return
    }

    riskScope.launch {
        // A null receipt ends the coroutine without touching the current subscriptions.
        val receipt = getReceipt() ?: return@launch
        subscribeMessage(receipt = receipt)
    }

    // Runs right after the launch, not after the subscribe; the active-job check in autoRefresh
    // stops repeated init calls from adding collectors.
    RiskCtrlSubscribe.autoRefresh()
}

// 长链接取消订阅
@Suppress(names = ["unused"])
fun unsubscribeMessage() {
    // No receipt is passed, so only the cached receipt's channels are unsubscribed and the cache
    // is cleared.
    subscribeMessage(false)
}

// 长链接订阅/取消订阅
@Synchronized
private fun subscribeMessage(
    subscribe: Boolean = true,
    receipt: Receipt? = null,
) {
    fun doSubscribe(
        receipt: Receipt,
        subscribe: Boolean,
    ) {
        val channels = receipt.channels
        if (channels.isNullOrEmpty()) {
            return
        }

        // Every channel is subscribed with this token, so without it nothing is subscribed.
        val recepit = receipt.recepit ?: return

        // For channels ["sdkRisk", "app"], only "sdkRisk" is subscribed; all of them share
        // RiskCtrlSubscribe as the listener.
        channels.asSequence()
            .filter { it.startsWith(prefix = "sdk") }.forEach { channel ->
                val subscribeParams = SubscribeParams.Builder().setToken(recepit).setChannel(channel).setModule("risk").build()
                if (subscribe) {
                    Duplex.getEngine().subscribe(subscribeParams, RiskCtrlSubscribe)
                } else {
                    Duplex.getEngine().unsubscribe(subscribeParams, RiskCtrlSubscribe)
                }
                Log.d(Log.TAG, "${if (subscribe) "" else "un"}subscribe risk: $channel")
            }
    }
    // The old receipt is dropped first, so resubscribing after an error does not leave the
    // previous channels subscribed alongside the new ones.
    receiptCache?.let { doSubscribe(it, false) }
    receipt?.let { doSubscribe(it, subscribe) }
    receiptCache = if (subscribe) receipt else null
}

/**
 * Subscriber of the risk channels on the long connection: a pushed message is handled as a risk
 * response, and a subscription error code goes to [errorFlow].
 */
internal object RiskCtrlSubscribe : DuplexSubscriber {
    /**
     * UNLIMITED capacity means send never suspends for lack of room; receiveAsFlow delivers each
     * code to a single collector.
     */
    val errorChannel = Channel<String>(Channel.UNLIMITED)

    val errorFlow: Flow<String> = errorChannel.receiveAsFlow()

    /**
     * Read and written only inside the synchronized autoRefresh.
     */
    private var refreshJob: Job? = null

    override fun onReceive(params: SubscribeParams, message: String) {
        handleRisk(message)
    }

    override fun onFailure(params: SubscribeParams, errorCode: String) {
        // onError is a suspend function, so it is launched rather than called from this callback.
        riskScope.launch { onError(errorCode) }
    }

    /**
     * Debounce runs before filter, so resubscribing happens only when the last code in a 2 s burst
     * is "10001". Without a receipt the event is dropped. One collector at a time.
     */
    @OptIn(FlowPreview::class)
    @Synchronized
    fun autoRefresh() {
        if (refreshJob?.isActive == true) return
        refreshJob = riskScope.launch {
            errorFlow
                .debounce(2_000)
                .filter { it == "10001" }
                .collect {
                    // A failed fetch skips only this event; the collector keeps running for later
                    // bursts.
                    val receipt = getReceipt() ?: return@collect
                    subscribeMessage(true, receipt)
                }
        }
    }

    suspend fun onError(errorCode: String) {
        errorChannel.send(errorCode)
    }
}
