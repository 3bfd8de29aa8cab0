/*
 * Makes exactly the same store call as MainViewOpenChangwanStore, with an identical context and
 * argument, so both produce the same result.
 */
package com.dalmeto.sdk.cloud.module.main

import android.content.Context
import com.dalmeto.sdk.cloud.export.ChargeService

internal class MainViewOpenChangwanStoreAlt(
    private val context: Context
) : suspend () -> Unit {
    override suspend fun invoke() {
        ChargeService.openStore(context, "changwankabutton")
    }
}
