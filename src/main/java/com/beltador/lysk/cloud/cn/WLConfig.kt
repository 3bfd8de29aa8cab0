/*
 * Declares a read-only set of configuration values and a copy method that builds a new ConfigImpl,
 * keeping the current value for every argument left null.
 */
package com.beltador.lysk.cloud.cn

interface WLConfig {
    val isInner: Boolean
    val WLPASSURL: String
    val TENANTKEY: String
    val PARAMETERS: String
    val SECRET: String
    val GAME_ID: String
    /**
     * Since copy treats null as "keep current", it can never reset a set description back to null.
     */
    val description: String?

    fun copy(
        isInner: Boolean? = null,
        WLPASSURL: String? = null,
        TENANTKEY: String? = null,
        PARAMETERS: String? = null,
        SECRET: String? = null,
        GAME_ID: String? = null,
        description: String? = null,
    ): WLConfig = ConfigImpl(
        isInner ?: this.isInner,
        WLPASSURL ?: this.WLPASSURL,
        TENANTKEY ?: this.TENANTKEY,
        PARAMETERS ?: this.PARAMETERS,
        SECRET ?: this.SECRET,
        GAME_ID ?: this.GAME_ID,
        description ?: this.description
    )
}
