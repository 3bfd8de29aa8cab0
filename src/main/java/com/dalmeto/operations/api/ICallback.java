/*
 * A one-method callback that passes a single value of type T.
 */
package com.dalmeto.operations.api;

public interface ICallback<T> {
    void callback(T t);
}
