/*
 * Wraps a flow and a collector as a suspend block taking a coroutine scope; invoking it collects
 * every emitted value into the collector.
 */
package com.dalmeto.sdk.cloud.module.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CollectOnFlowSecond<T>(
    private val thisCollectOn: Flow<T>,
    private val collector: FlowCollector<T>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns only when the flow finishes, or throws when collection is cancelled or fails.
        this.thisCollectOn.collect(this.collector)
    }
}
