/*
 * Value source for one id type, with an init step, a settable value and a hasEnv check.
 */
package com.dalmeto.sdk.device.info.api.provider;

/**
 * @hide
 */
public interface IProvider<T> {

    void initialize();

    T getValue();

    void setValue(T t);

    boolean hasEnv();
}
