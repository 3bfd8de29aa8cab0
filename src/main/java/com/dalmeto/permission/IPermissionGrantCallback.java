/*
 * Receives the single int result code of a grant request.
 */
package com.dalmeto.permission;

public interface IPermissionGrantCallback {
    void result(int ret);
}
