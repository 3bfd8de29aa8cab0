/*
 * Suspend action that opens a fixed game home page, passing true as the helper's second argument.
 */
package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.cloud.util.AppUtil

internal class MainViewOpenDeepspace : suspend () -> Unit {

    override suspend fun invoke() {
        AppUtil.openUrl("https://game.example/home", true)
    }
}
