/*
 * Runs the splash sequence: it fetches the privacy agreement, then either asks the user to accept
 * it or initialises the SDK, runs update checks and marks the platform initialised. Each step is
 * reported as a SplashEvent on a shared flow that the screen collects. Failure events carry a
 * lambda that re-runs the failed step. Each event is emitted from its own coroutine in scope.
 */
package com.dalmeto.sdk.cloud.splash

import com.dalmeto.sdk.cloud.CloudSdk
import com.dalmeto.sdk.cloud.export.CloudGame
import com.dalmeto.sdk.cloud.flow.PlatformFlow
import com.dalmeto.sdk.cloud.flow.GlobalScope
import com.dalmeto.sdk.cloud.model.UpdateNode
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.Passport
import com.dalmeto.sdk.cloud.util.error
import com.dalmeto.sdk.cloud.util.minutes
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.cloud.util.router
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.gson.json
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.cloud.dialog.NetErrorDialog
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.dialog.Loading
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class SplashPresenter(val scope: CoroutineScope) {

    /**
     * There is no replay, so events sent before anyone collects are lost. The extra buffer lets up
     * to five events queue for a slow collector without suspending the sender.
     */
    private val state = MutableSharedFlow<SplashEvent>(extraBufferCapacity = 5)

    fun stateFlow(): Flow<SplashEvent> = state.asSharedFlow()

    private val api: ProtocolApi by lazy {
        Passport.create(ProtocolApi::class.java, null)
    }

    fun fetchProtocolConfig() {
        scope.launch(Dispatchers.IO) {
            // keep the splash visible for at least 1.5 seconds
            val minDelay = async { delay(1500L) }
            val pair = api.privacyProtocol(false)
            // The request and the delay run at the same time. A 0.4 s response still waits until
            // 1.5 s; a 2 s response adds no wait.
            minDelay.await()
            if (pair == null) {
                send(SplashEvent.RetryError { fetchProtocolConfig() })
            } else if (!pair.isNewer() && AppUtil.agreePrivacy) {
                initSdkConfig()
            } else {
                AppUtil.agreePrivacy = false
                send(SplashEvent.Protocol(pair))
            }
            // Sent on every path, including after initSdkConfig, which also sends it when it
            // succeeds.
            send(SplashEvent.Loading(false))
        }
    }

    suspend fun initSdkConfig(): RouterResponse {
        // Started without waiting, so CloudGame.init may run at the same time as the init request
        // below.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            CloudGame.init(application)
        }
        send(SplashEvent.Loading(true))
        val initResp = router("papersdk://api/game/init", CloudSdk.initParams.json)
        if (initResp.error) {
            send(SplashEvent.InitFail(initResp.msg()) { initSdkConfig() })
            return initResp
        }

        // Repeats for as long as checkAppUpdate returns true.
        do {
            val node = UpdateNode.startup
            val retry = AppUtil.checkAppUpdate(canReportTlog = { true }, node = node)
        } while (retry)
        AppUtil.checkRNUpdate("startup")
        send(SplashEvent.InitSuccess)
        PlatformFlow.initialized.value = true
        send(SplashEvent.Loading(false))

        // Each successful init starts another periodic check.
        GlobalScope.launch {
            AppUtil.autoCheckUpdate(10.minutes)
        }
        return initResp
    }


    private fun send(event: SplashEvent): Job = scope.launch {
        Clog.i("emit SplashEvent: $event")
        state.emit(event)
    }

}

suspend fun ProtocolApi.privacyProtocol(needLoading: Boolean = true): PrivacyProtocol? {
    val loading = if (needLoading) Loading.getInstance(activity) else null
    // Network errors never produce null. After three failed requests, it waits for the user to
    // close the dialog and then starts a new round.
    while (true) {
        loading?.show()
        var response = privacyagreement()
        //大接口重试2次
        for (i in 0 until 2) {
            if (response.error)
                response = privacyagreement()
            else break
        }
        loading?.dismiss()
        if (response.error) {
            // Wait until the user closes the error dialog, then request again
            withContext(Dispatchers.Main) {
                suspendCancellableCoroutine<Unit> { cont ->
                    activity.NetErrorDialog {
                        cont.resume(Unit)
                    }
                }
            }
            continue
        }
        val value = response.data
            ?.evaluatePath(*splitPath("game_config_privacy_agreement").toTypedArray())
            ?: return null
        val token = object : TypeToken<PrivacyProtocol>() {}
        // The parsed value is returned as is only when it is already a PrivacyProtocol and the
        // token type is not generic. Otherwise it is converted.
        if (value is PrivacyProtocol && token.rawType == token.type) return value
        return value.convert(token.type) as PrivacyProtocol?
    }
}
