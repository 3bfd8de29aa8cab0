/*
 * Permission service reached as an XService: it gives the rationale text for a permission and runs
 * a compliance request described by a JSON string.
 */
package com.dalmeto.sdk.permissionapi;

import com.dalmeto.sdk.core.service.XService;

public interface IPermissionService extends XService {

    String getRationale(String permission);

    void requestCompliance(String json, ICompliancePermissionCallback callback);
}
