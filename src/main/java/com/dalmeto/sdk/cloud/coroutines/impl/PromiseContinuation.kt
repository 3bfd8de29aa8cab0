/*
 * Delegates to a plain continuation, but resumeWith sets a flag before forwarding, so calls made
 * after it is set return without resuming.
 */
package com.dalmeto.sdk.cloud.coroutines.impl

import co.touchlab.stately.concurrency.AtomicBoolean
import kotlin.coroutines.Continuation

/**
 * desc    : 只能 resume 一次的 Promise
 */
class PromiseContinuation<T>(
  base: Continuation<in T>
) : Continuation<T> by base {

  val base = base as Continuation<T>

  private val isResumed = AtomicBoolean(false)

  override fun resumeWith(result: Result<T>) {

    // 已经 resume 过了不能再次 resume
    if(isResumed.value) return
    else isResumed.value = true

    base.resumeWith(result)
  }

}
