/*
 * Receives one later result; IBffPay passes each BaseResult through it.
 */
package com.dalmeto.bffpay.api;

public interface ICallback<T> {
    void callback(T result);
}
