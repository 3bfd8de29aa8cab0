package com.dalmeto.sdk.device.info.lazy.impl;

import com.dalmeto.sdk.device.info.lazy.Function0;
import com.dalmeto.sdk.device.info.lazy.Lazy;

/**
 * @hide
 */
public class SynchronizedLazyImpl<T> implements Lazy<T> {

    /**
     * This is volatile because isInitialized and toString read it without the lock.
     */
    protected volatile Object value = LazyUtil.UNINITIALIZED_VALUE;
    private final Function0<? extends T> initializer;
    private final Object lock;

    public SynchronizedLazyImpl(Function0<? extends T> initializer) {
        this.initializer = initializer;
        this.lock = this;
    }

    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock) {
        this.initializer = initializer;
        this.lock = (lock == null) ? this : lock;
    }

    @Override
    public T getValue() {
        synchronized (lock) {
            // Only the sentinel triggers a run, so a null result counts as initialized. If the
            // initializer throws, the sentinel stays and the next call retries. The value is read
            // once, so a reset from another thread cannot hand back the sentinel.
            Object result = value;
            if (result == LazyUtil.UNINITIALIZED_VALUE) {
                value = result = initializer.invoke();
            }
            return (T) result;
        }
    }

    @Override
    public boolean isInitialized() {
        return value != LazyUtil.UNINITIALIZED_VALUE;
    }

    @Override
    public String toString() {
        if (isInitialized())
            return value.toString();
        else
            return "Lazy value not initialized.";
    }
}
