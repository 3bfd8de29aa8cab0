/*
 * The base class for id providers. initialize runs the subclass hook only when hasEnv is true and
 * logs either outcome. setValue ignores its argument unless a subclass overrides it.
 */
package com.dalmeto.sdk.device.info.provider;

import com.dalmeto.sdk.device.info.api.provider.IProvider;
import com.dalmeto.sdk.device.info.util.DLog;

/**
 * @hide
 */
public abstract class AbsProvider<T> implements IProvider<T> {

    @Override
    public final synchronized void initialize() {
        if (hasEnv()) {
            onInitialize();
            DLog.i(this.getClass().getSimpleName() + ": initialize");
        } else {
            DLog.i(this.getClass().getSimpleName() + ": doesn't have an environment");
        }
    }

    public void onInitialize() {

    }

    @Override
    public void setValue(T t) {
        // Do nothing
    }

    @Override
    public boolean hasEnv() {
        return true;
    }
}
