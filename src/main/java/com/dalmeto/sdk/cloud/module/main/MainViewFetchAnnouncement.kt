/*
 * Suspend action that asks the user service to fetch the announcement, passing true as its flag.
 */
package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.cloud.export.UserService

internal class MainViewFetchAnnouncement : suspend () -> Unit {

    override suspend fun invoke() {
        UserService.fetchAnnouncement(true)
    }
}
