/*
 * Start reports which GameSchemeEnum launched the game, and exit reports whether it was forced.
 */
package com.obrevo.utils.prototol

/**
 * Life of a cloud game session, told by the game SDK to the service registered for it.
 */
interface IGameLife {
    fun onGameStart(scheme: GameSchemeEnum)
    fun onGamePause()
    fun onGameResume()
    fun onGameExit(force: Boolean)
    fun onStartGameScreen()
}
