/*
 * Delegates all members to a cancellable continuation but drops any resumeWith that arrives once
 * the resumed flag is set.
 */
package com.dalmeto.sdk.cloud.coroutines.impl

import co.touchlab.stately.concurrency.AtomicBoolean
import kotlinx.coroutines.CancellableContinuation

/**
 * desc    : 可取消的 Promise
 */
class CancelablePromiseContinuation<T>(
  base: CancellableContinuation<in T>
) : CancellableContinuation<T> by base {

  /**
   * Cast away the in-projection so a Result<T> can be forwarded.
   */
  val base = base as CancellableContinuation<T>

  private val isResumed = AtomicBoolean(false)

  override fun resumeWith(result: Result<T>) {

    // 这里为了确保 Promise 状态一致性，已经 resume 过了不能再次 resume
    if(isResumed.value) return
    else isResumed.value = true

    base.resumeWith(result)
  }

}
