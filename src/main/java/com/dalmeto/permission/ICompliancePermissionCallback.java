package com.dalmeto.permission;

/**
 * The permission module's name for the compliance callback of the permission api.
 */
public interface ICompliancePermissionCallback extends com.dalmeto.sdk.permissionapi.ICompliancePermissionCallback {
}
