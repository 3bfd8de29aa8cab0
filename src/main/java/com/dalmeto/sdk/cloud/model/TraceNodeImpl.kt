package com.dalmeto.sdk.cloud.model

/**
 * A basic implementation of [trace node][TraceNode].
 *
 * @property name trace node name.
 */
open class TraceNodeImpl(override val name: String?) : TraceNode
