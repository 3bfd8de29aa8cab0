/*
 * Two-way callback: success carries a value, fail carries a code and a message.
 */
package com.dalmeto.login.common;

public interface ICallback2<T> {
    void success(T result);

    void fail(int code, String msg);
}
