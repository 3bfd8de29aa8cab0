/*
 * Each start scheme carries its string form in schemeType; only "normal" exists.
 */
package com.obrevo.utils.prototol

/**
 * How the game SDK started a game.
 */
enum class GameSchemeEnum(val schemeType: String) {
    NORMAL("normal")
}
