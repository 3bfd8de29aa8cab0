package com.dalmeto.sdk.cloud.splash

import com.dalmeto.sdk.cloud.CloudSdk
import com.dalmeto.sdk.cloud.export.CloudGame
import com.dalmeto.sdk.cloud.flow.PlatformFlow
import com.dalmeto.sdk.cloud.flow.globalScope
import com.dalmeto.sdk.cloud.model.UpdateNode
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.Passport
import com.dalmeto.sdk.cloud.util.getError
import com.dalmeto.sdk.cloud.util.getMinutes
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.cloud.util.router
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.gson.Gsons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class SplashPresenter(val scope: CoroutineScope) {

    /**
     * With no replay, events emitted while nothing collects are lost.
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
            val pair = privacyProtocol(api, false)
            // Awaiting only after the request lets the 1.5-second delay and the request run
            // together, so the splash lasts at least 1.5 seconds but not their sum.
            minDelay.await()
            if (pair == null) {
                send(SplashEvent.RetryError { fetchProtocolConfig() })
            } else if (!pair.isNewer() && AppUtil.getAgreePrivacy()) {
                initSdkConfig()
            } else {
                // Clearing the stored agreement forces the user to accept the new protocol again.
                AppUtil.setAgreePrivacy(false)
                send(SplashEvent.Protocol(pair))
            }
            send(SplashEvent.Loading(false))
        }
    }

    suspend fun initSdkConfig(): RouterResponse {
        // Not awaited, so it runs alongside the init request.
        globalScope.launch(Dispatchers.Main.immediate) {
            CloudGame.init(Apps.getApplication())
        }
        send(SplashEvent.Loading(true))
        val initResp = router("papersdk://api/game/init", Gsons.getJson(CloudSdk.getInitParams()))
        if (initResp.getError()) {
            send(SplashEvent.InitFail(initResp.msg()) { initSdkConfig() })
            return initResp
        }

        // Repeats the startup update check for as long as it returns true.
        do {
            val node = UpdateNode.startup
            val retry = AppUtil.checkAppUpdate(predicate = { true }, node = node)
        } while (retry)
        AppUtil.checkRNUpdate("startup")
        send(SplashEvent.InitSuccess)
        PlatformFlow.initialized.value = true
        send(SplashEvent.Loading(false))

        globalScope.launch {
            AppUtil.autoCheckUpdate(10.getMinutes())
        }
        return initResp
    }


    private fun send(event: SplashEvent): Job = scope.launch {
        Clog.i("emit SplashEvent: $event")
        state.emit(event)
    }

}
