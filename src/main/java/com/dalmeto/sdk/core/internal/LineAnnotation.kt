package com.dalmeto.sdk.core.internal

/**
 * An `@Name({json})` line: the name and its JSON params.
 */
internal data class LineAnnotation(
    val name: String,
    val params: Map<String, Any?>,
)
