/*
 * Models the states of a cloud game session as a sealed hierarchy, and its companion reads the
 * current state and the state flow from CloudGame.
 */
package com.dalmeto.sdk.cloud.export

import kotlinx.coroutines.flow.Flow

sealed class GameState {

    /**
     * Object states such as Idle print as their class name, while data subclasses like Connected
     * generate their own toString with field values.
     */
    override fun toString(): String {
        return javaClass.simpleName
    }

    //连接中
    data class Connected(val value: Boolean) : GameState()
    object Exit : GameState()

    //M1 打开游戏客户端成功
    data class Start(val schemeType: String) : GameState()

    //M3 数据通道断开
    object DisConnect : GameState()

    //M4 第一帧返回
    object FirstFrame : GameState()

    //M5 频道内空闲状态
    object Idle : GameState()

    //游戏可见
    object Resume : GameState()

    //游戏不可见
    object Pause : GameState()

    companion object {
        val current: GameState
            get() = CloudGame.currentState

        fun asFlow(): Flow<GameState> = CloudGame.gameState

        /**
         * 是否处于游戏中
         */
        val inCloud get() = current != Idle && current != Exit
    }
}
