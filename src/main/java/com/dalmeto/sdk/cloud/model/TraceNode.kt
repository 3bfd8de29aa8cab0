package com.dalmeto.sdk.cloud.model

/**
 * Node of the trigger.
 */
sealed interface TraceNode {

    /**
     * Get node name.
     */
    val name: String?

    /**
     * Default node without a name.
     */
    companion object Default : TraceNodeImpl(null)

    /**
     * Startup node.
     */
    object Startup : TraceNodeImpl("startup")

    /**
     * Start game click node.
     */
    object StartGame : TraceNodeImpl("clickstartgame")

    /**
     * Background switching node.
     */
    object AppSwitch : TraceNodeImpl("Backgroundswitching")
}
