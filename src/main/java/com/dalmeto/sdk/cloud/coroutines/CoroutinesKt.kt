/*
 * Switches to the given context, which is Dispatchers.Default unless stated, suspends there, and
 * hands block the cancellable continuation wrapped in CancelablePromiseContinuation, which block
 * resumes to deliver the result.
 */
package com.dalmeto.sdk.cloud.coroutines

import com.dalmeto.sdk.cloud.coroutines.impl.CancelablePromiseContinuation
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

public suspend inline fun <T> suspendCancellableCoroutineStrength(
  context: CoroutineContext = Dispatchers.Default,
  crossinline block: (CancellableContinuation<T>) -> Unit,
): T = withContext(context) { suspendCancellableCoroutine { block(CancelablePromiseContinuation(it)) } }
