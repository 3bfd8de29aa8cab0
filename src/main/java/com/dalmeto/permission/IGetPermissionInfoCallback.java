/*
 * Receives the PermissionInfo looked up for a permission.
 */
package com.dalmeto.permission;

import com.dalmeto.permission.model.PermissionInfo;

public interface IGetPermissionInfoCallback {
    void result(PermissionInfo info);
}
