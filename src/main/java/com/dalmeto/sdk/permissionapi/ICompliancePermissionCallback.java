/*
 * Result of IPermissionService.requestCompliance: onSuccess carries a return code and fastjson
 * params, onFailed an error code, a message and params.
 */
package com.dalmeto.sdk.permissionapi;

import com.alibaba.fastjson.JSONObject;

public interface ICompliancePermissionCallback {
    void onSuccess(int retCode, JSONObject params);

    void onFailed(int errCode, String message, JSONObject params);
}
