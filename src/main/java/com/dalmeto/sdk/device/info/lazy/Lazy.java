/*
 * A value computed on the first getValue and then cached. The static factories return synchronized
 * implementations; resetLazy returns a variant whose cache can be cleared so the value is computed
 * again.
 */
package com.dalmeto.sdk.device.info.lazy;

import com.dalmeto.sdk.device.info.lazy.impl.SynchronizedLazyImpl;
import com.dalmeto.sdk.device.info.lazy.impl.SynchronizedResetLazyImpl;

/**
 * @hide
 */
public interface Lazy<T> {

    T getValue();

    boolean isInitialized();

    static <R> Lazy<R> lazy(Function0<? extends R> initializer) {
        return new SynchronizedLazyImpl<>(initializer);
    }

    /**
     * Passing one lock object to several lazies makes them share a monitor. A null lock falls back
     * to the lazy instance itself.
     */
    static <R> Lazy<R> lazy(Object lock, Function0<? extends R> initializer) {
        return new SynchronizedLazyImpl<>(initializer, lock);
    }

    static <R> ResetLazy<R> resetLazy(Function0<? extends R> initializer) {
        return new SynchronizedResetLazyImpl<>(initializer);
    }

    static <R> ResetLazy<R> resetLazy(Object lock, Function0<? extends R> initializer) {
        return new SynchronizedResetLazyImpl<>(initializer, lock);
    }
}
