/*
 * Wraps any suspend block so it can run through this class when invoked.
 */
package com.dalmeto.sdk.cloud.module.main

internal class MainViewSuspendRunner(
    private val func: suspend () -> Unit,
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Exceptions thrown by func propagate straight to the caller.
        this.func()
    }
}
