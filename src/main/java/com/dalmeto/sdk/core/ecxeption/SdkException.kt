/*
 * Unchecked SDK error with an optional cause; @JvmOverloads gives Java callers a message-only
 * constructor.
 */
package com.dalmeto.sdk.core.ecxeption

class SdkException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null,
) : RuntimeException(message, cause)
