/*
 * Suspend action that opens the charge store from the main view's context, passing "notimedialog"
 * as the second argument.
 */
package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.cloud.export.ChargeService

internal class MainViewNoTimeStore(
    private val mainView: MainView
) : suspend () -> Unit {
    override suspend fun invoke() {
        ChargeService.openStore(this.mainView.context, "notimedialog")
    }
}
