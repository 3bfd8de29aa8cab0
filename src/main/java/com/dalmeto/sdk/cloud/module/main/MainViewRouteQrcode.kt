/*
 * Suspend action that calls the routeQrcode extension on the stored context.
 */
package com.dalmeto.sdk.cloud.module.main

import android.content.Context
import com.dalmeto.sdk.cloud.util.routeQrcode

internal class MainViewRouteQrcode(
    private val context: Context
) : suspend () -> Unit {
    override suspend fun invoke() {
        this.context.routeQrcode()
    }
}
