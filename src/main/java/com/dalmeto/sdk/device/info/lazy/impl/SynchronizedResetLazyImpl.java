/*
 * A lazy value that reset clears, so the next getValue runs the initializer again.
 */
package com.dalmeto.sdk.device.info.lazy.impl;

import com.dalmeto.sdk.device.info.lazy.Function0;
import com.dalmeto.sdk.device.info.lazy.ResetLazy;

/**
 * @hide
 */
public class SynchronizedResetLazyImpl<T> extends SynchronizedLazyImpl<T> implements ResetLazy<T> {

    public SynchronizedResetLazyImpl(Function0<? extends T> initializer) {
        super(initializer);
    }

    public SynchronizedResetLazyImpl(Function0<? extends T> initializer, Object lock) {
        super(initializer, lock);
    }

    @Override
    public void reset() {
        // This write happens without taking the lock. Because value is volatile, the next getValue
        // on any thread sees the sentinel and recomputes.
        value = LazyUtil.UNINITIALIZED_VALUE;
    }
}
