/*
 * Defines the cloud game session: initialization, start and exit, the current state, a flow of
 * state changes, a playing flag and fixed zone ids. The companion implements it by forwarding
 * every member to a CloudGame resolved from Koin, so callers can write CloudGame.start(...).
 */
package com.dalmeto.sdk.cloud.export

import android.app.Application
import android.content.Context
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.function.Runnable1
import kotlinx.coroutines.flow.Flow
import org.koin.core.context.GlobalContext

interface CloudGame {

    fun init(application: Application)

    /**
     * 观察游戏状态
     */
    val gameState: Flow<GameState>
    val currentState: GameState

    val playing: Boolean
    fun start(context: Context, callback: Runnable1<Result<*>>)

    fun exit()

    val fixedZoneIds: Array<String>

    companion object Default : CloudGame {
        // Looked up on first companion access, so Koin must be started with a CloudGame binding by
        // then.
        private val delegate = GlobalContext.get().get<CloudGame>()

        override val currentState: GameState
            get() = delegate.currentState

        override val playing: Boolean
            get() = delegate.playing

        override val fixedZoneIds: Array<String>
            get() = delegate.fixedZoneIds

        override val gameState: Flow<GameState>
            get() = delegate.gameState

        override fun exit() = delegate.exit()

        override fun init(application: Application) = delegate.init(application)

        override fun start(context: Context, callback: Runnable1<Result<*>>) =
            delegate.start(context, callback)
    }
}
