/*
 * A one-method callback that hands a single value of type T to the caller.
 */
package com.dalmeto.cross.api;

public interface ICallback<T> {
    void callback(T t);
}
