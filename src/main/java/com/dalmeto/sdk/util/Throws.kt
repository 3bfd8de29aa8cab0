/*
 * Follows the cause chain to its end; the self-cause check stops at a throwable that names itself
 * as its cause.
 */
package com.dalmeto.sdk.util

object Throws {

    /**
     * The innermost cause; a throwable without cause is its own root.
     */
    @JvmStatic
    fun rootCause(t: Throwable): Throwable {
        var root = t
        while (true) {
            val cause = root.cause
            if (cause == null || cause === root) return root
            root = cause
        }
    }
}
