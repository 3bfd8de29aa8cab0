/*
 * Result callback: success carries the wrapped FacadeResult, and failure carries a code and a
 * message.
 */
package com.dalmeto.sdk.appconfig.api;

import com.dalmeto.sdk.appconfig.api.model.FacadeResult;

public interface Callback<D> {
    void onSuccess(FacadeResult<D> result);

    void onError(int code, String message);
}
