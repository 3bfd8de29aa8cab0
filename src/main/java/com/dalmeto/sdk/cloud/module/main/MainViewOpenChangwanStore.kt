/*
 * Suspend action that opens the charge store with the given context and the "changwankabutton"
 * argument.
 */
package com.dalmeto.sdk.cloud.module.main

import android.content.Context
import com.dalmeto.sdk.cloud.export.ChargeService

internal class MainViewOpenChangwanStore(
    private val context: Context
) : suspend () -> Unit {
    override suspend fun invoke() {
        ChargeService.openStore(context, "changwankabutton")
    }
}
