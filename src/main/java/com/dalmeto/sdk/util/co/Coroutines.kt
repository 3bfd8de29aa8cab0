/*
 * Context shortcuts for coroutines: Debuggable builds a DebuggableCoroutineDispatcher, and the
 * Safe properties pair a standard dispatcher with IgnoreException so uncaught failures in launched
 * coroutines are only printed. mainScope launches on Main in GlobalScope, which no lifecycle
 * cancels. The suspend helper switches context before it suspends on a continuation.
 */
@file:JvmMultifileClass
@file:JvmName("Coroutines")

package com.dalmeto.sdk.util.co

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine

fun Dispatchers.Debuggable(name: String): CoroutineDispatcher = DebuggableCoroutineDispatcher(name)

val Dispatchers.DefaultSafe: CoroutineContext
    get() = Default + IgnoreException

val Dispatchers.IOSafe: CoroutineContext
    get() = IO + IgnoreException

val Dispatchers.MainSafe: CoroutineContext
    get() = Main + IgnoreException

fun mainScope(block: suspend CoroutineScope.() -> Unit) {
    GlobalScope.launch(Dispatchers.Main) { block() }
}

/**
 * The block starts on the given context, Default unless one is passed; after withContext returns,
 * the caller resumes on its own context.
 */
suspend inline fun <T> suspendCancellableCoroutine(
    context: CoroutineContext = Dispatchers.Default,
    crossinline block: (CancellableContinuation<T>) -> Unit
): T = withContext(context) {
    // Calls the imported kotlinx function, not this wrapper.
    suspendCancellableCoroutine(block)
}
