package com.dalmeto.sdk.cloud.model

/**
 * Node of the trigger.
 */
sealed interface UpdateNode : TraceNode {

    /**
     * Polling update node.
     */
    object Polling : TraceNodeImpl("polling")

    /**
     * Game quit update node.
     */
    object GameQuit : TraceNodeImpl("gamequit")

    /**
     * Re-exposes the TraceNode triggers so all of them can be reached through UpdateNode.
     */
    companion object {

        val startup get() = TraceNode.Startup

        val appSwitch get() = TraceNode.AppSwitch

        val startGame get() = TraceNode.StartGame
    }
}
