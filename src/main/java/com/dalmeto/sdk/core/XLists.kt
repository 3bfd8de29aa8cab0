package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.internal.AndroidAssetsTextEmitter
import com.dalmeto.sdk.core.internal.RouterAttribute
import com.dalmeto.sdk.core.internal.uiRouter
import com.dalmeto.sdk.util.application

/**
 * The service interfaces that have an asset com/dalmeto/service/<name>, sorted for binary search.
 */
internal fun createServiceNames(): List<String> =
    application.assets.list("com/dalmeto/service")?.sorted() ?: emptyList()

/**
 * The UI routes listed in the asset files under com/dalmeto/uirouter, each with the debounce of
 * the `@UiRouter({"debounce":ms})` line above it.
 */
internal fun createUiRouterMap(): Map<String, RouterAttribute> =
    AndroidAssetsTextEmitter(application, "com/dalmeto/uirouter").uiRouter()
