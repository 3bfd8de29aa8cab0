/*
 * Receives the PermissionResult of one permission check.
 */
package com.dalmeto.permission;

import com.dalmeto.permission.model.PermissionResult;

public interface ICheckPermissionCallback {
    void callback(PermissionResult result);
}
