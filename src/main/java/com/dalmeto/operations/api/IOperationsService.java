/*
 * Declares the operations service: a resource entry call with fixed fields answered as a String,
 * one taking a free parameter map answered as a FacadeResult, and a CDN key getter.
 */
package com.dalmeto.operations.api;

import com.dalmeto.operations.api.bean.FacadeResult;
import com.dalmeto.sdk.core.service.XService;

import java.util.Map;

public interface IOperationsService extends XService {

    void resourceEntry(String entrySceneCode, boolean onlyEffect, String openId, String zoneId, String roleId, ICallback<String> callBack);

    void resourceEntryV2(Map<String, Object> params, ICallback<FacadeResult<Object>> callback);

    String getCdnWhiteKey();
}
