/*
 * Receives whether a permission feature is supported.
 */
package com.dalmeto.permission;

public interface IPermissionSupportedCallback {
    void isSupported(boolean supported);
}
