/*
 * Listener whose every callback does nothing, so callers can subclass it and override only the
 * events they need, or pass it where a listener is required but no reaction is wanted.
 */
package com.beltador.compat.inters.impl;

import com.beltador.compat.inters.OnFetchConfigListener;

/**
 * 空实现
 */
public class SimpleOnFetchConfigListener implements OnFetchConfigListener {
    @Override
    public void onStart() {
        // 空实现
    }

    @Override
    public void onRetry(String cache, Throwable throwable) {
        // 空实现
    }

    @Override
    public void onSuccess(String data) {
        // 空实现
    }

    @Override
    public void onFailed(Throwable throwable) {
        // 空实现
    }

    @Override
    public void onFetched(String data, boolean fromCache) {
        // 空实现
    }

    @Override
    public void onFinish(String config, Throwable throwable) {
        // 空实现
    }


}
