/*
 * A coroutine context element that carries a mutable index, looked up through its companion Key.
 */
package com.dalmeto.sdk.cloud.ann.home

import kotlin.coroutines.CoroutineContext

class HomeBackgroundIndex(var value: Int = 0) : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<HomeBackgroundIndex>
    override val key: CoroutineContext.Key<*>
        get() = Key

}
