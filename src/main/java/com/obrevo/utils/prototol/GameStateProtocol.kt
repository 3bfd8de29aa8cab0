/*
 * Callbacks reporting whether a connection attempt succeeded, and any later disconnect.
 */
package com.obrevo.utils.prototol

interface GameStateProtocol {
    fun connectSuccess(success: Boolean)
    fun disConnect()
}
