/*
 * Holds a cached ReactInstanceManager and an optional root view that RNInstanceCache.recycle
 * unmounts.
 */
package com.dalmeto.sdk.rn.cache

import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView

class RNCacheEntry(
    val instance: ReactInstanceManager,
    val reactView: ReactRootView? = null
)
