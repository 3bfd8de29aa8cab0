/*
 * Result code with an optional message; the one-argument default passes a null message.
 */
package com.dalmeto.permission;

public interface IPermissionMsgCallback {
    void result(int ret, String msg);

    default void result(int ret) {
        result(ret, null);
    }
}
