/*
 * Contract for one migration step, identified by the version it starts from.
 */
package com.beltador.pcsdktp.history

/**
 * A step of the login-history database upgrade from [version]; migrate returns the version reached.
 */
interface AccountUpgrade {
    val version: Int
    fun migrate(): Int?
}
