/*
 * Forwards to the side icon's click handler, so the click can be passed wherever a suspend block
 * is expected.
 */
package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.cloud.debug.MainSideIcon

internal class MainViewSideIconClick(
    private val icon: MainSideIcon
) : suspend () -> Unit {

    override suspend fun invoke() {
        this.icon.onClick()
    }
}
