/*
 * Single-method listener through which the asynchronous service calls deliver their result.
 */
package com.dalmeto.bfflogin.api;

public interface ICallback<T> {
    void callback(T result);
}
