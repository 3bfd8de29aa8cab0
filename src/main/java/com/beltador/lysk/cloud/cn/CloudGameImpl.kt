/*
 * Adapts the cloud SDK to the CloudGame interface: init hands WLParams credentials to WLXSdk, and
 * start launches the configured game and registers CGameLife once as the SDK's lifecycle listener.
 * CGameLife turns each SDK callback into a GameState held in one MutableStateFlow, which gameState
 * and currentState read. State therefore changes only through SDK callbacks and never through
 * calls made here, so a start is reported only when the SDK calls onGameStart.
 */
package com.beltador.lysk.cloud.cn

import android.app.Application
import android.content.Context
import com.dalmeto.cloudgames.wl.GameActivity
import com.dalmeto.cloudgames.wl.WLXSdk
import com.dalmeto.cloudgames.wl.api.ICloudService
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.cloud.export.CloudGame
import com.dalmeto.sdk.cloud.export.GameState
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.function.Runnable1
import com.obrevo.utils.prototol.GameSchemeEnum
import com.obrevo.utils.prototol.GameStateProtocol
import com.obrevo.utils.prototol.IGameLife
import com.obrevo.utils.prototol.WLCGProtocolService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CloudGameImpl : CloudGame {
    /**
     * Resolved on first use, so the service is looked up only when playing or exit is first read
     * or called.
     */
    private val service by lazy { XServiceManager.getService(ICloudService::class.java) }
    override val playing: Boolean get() = service.isGameStarted()
    override fun init(application: Application) = WLXSdk.init(
        application, WLParams.WLPASSURL, WLParams.TENANTKEY, WLParams.PARAMETERS, WLParams.SECRET
    )

    /**
     * A null ZONE_IDS build field yields an empty array instead of null.
     */
    override val fixedZoneIds: Array<String> get() = BuildConfig.ZONE_IDS ?: arrayOf()

    override fun start(context: Context, callback: Runnable1<Result<*>>) {
        val config = WLParams.getConfig()
        Clog.i("当前配置:${config}")
        // Inner configs are dispatched from the current top activity with a fixed code string,
        // while others start from the given context.
        if (config.isInner) WLXSdk.startGameDispatch(topActivity, config.GAME_ID, "1001000")
        else WLXSdk.startGame(context, config.GAME_ID)
        // Registers CGameLife only if nothing is registered under its class yet, so repeated
        // starts keep a single listener.
        if (WLCGProtocolService.getService(CGameLife::class.java) == null) {
            WLCGProtocolService.registerService(CGameLife::class.java, CGameLife)
        }
    }

    override fun exit() {
        // The coroutine runs on the main dispatcher, so exit returns before service.exit has run.
        MainScope().launch { service.exit() }
    }

    override val gameState: Flow<GameState> get() = CGameLife.channel.asStateFlow()
    override val currentState: GameState get() = CGameLife.channel.value
    object CGameLife : IGameLife, GameStateProtocol {
        private fun update(flow: MutableStateFlow<GameState>, event: GameState) {
            Clog.i("GameLife ${flow.value} -> $event")
            // Retries compareAndSet until it succeeds, so the new event always replaces whatever
            // value is current. StateFlow does not re-emit an equal value, so collectors see one
            // notification for repeated identical states.
            do {
                val state = flow.value
            } while (!flow.compareAndSet(state, event))
        }

        /**
         * Starts as Idle and is a single flow shared by every CloudGameImpl, because CGameLife is
         * an object.
         */
        internal val channel = MutableStateFlow<GameState>(GameState.Idle)

        override fun onGameStart(scheme: GameSchemeEnum) {
            update(channel, GameState.Start(scheme.schemeType))
        }

        override fun onGamePause() {
            update(channel, GameState.Pause)
        }

        override fun onGameResume() {
            update(channel, GameState.Resume)
        }

        override fun onGameExit(force: Boolean) {
            update(channel, GameState.Exit)
            // After Exit, the state drops straight to Idle unless the current activity is a
            // GameActivity that is not finishing. For example, an exit that arrives while a
            // GameActivity is still open stays at Exit.
            if (activity !is GameActivity || activity.isFinishing) {
                update(channel, GameState.Idle)
            }
        }

        override fun onStartGameScreen() {
            update(channel, GameState.FirstFrame)
        }

        override fun connectSuccess(success: Boolean) {
            update(channel, GameState.Connected(success))
        }

        override fun disConnect() {
            update(channel, GameState.DisConnect)
        }
    }
}
