/*
 * Dispatcher that runs each block at once on the calling thread, with no thread switch. When a
 * block throws an Exception, it removes this class's frames from the trace, attaches the stack
 * captured at construction as a suppressed exception, and rethrows.
 */
package com.dalmeto.sdk.util.co

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

class DebuggableCoroutineDispatcher(
        private val name: String,
        private val trackStack: Boolean = true
) : CoroutineDispatcher() {

    private val creationStack = if (trackStack) {
        Throwable("Coroutine creation stack for $name").apply {
            // Drops the top four frames of the captured trace.
            stackTrace = stackTrace.copyOfRange(4, stackTrace.size)
        }
    } else {
        null
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            block.run()
        } catch (t: Exception) {
            t.stackTrace = t.stackTrace.filter { stackTraceElement ->
                !stackTraceElement.className.startsWith(
                        DebuggableCoroutineDispatcher::class.qualifiedName!!
                )
            }.toTypedArray()
            if (trackStack) {
                // creationStack is non-null whenever trackStack is true, and the same instance is
                // attached to every failure.
                t.addSuppressed(creationStack!!)
            }
            throw t
        }
    }

}
