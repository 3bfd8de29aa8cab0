/*
 * Gets either the parsed attribution answer or an error code with its message.
 */
package com.dalmeto.ad.analytics.common.core;

import com.dalmeto.ad.analytics.common.core.network.PurchaseResult;

public interface PurchaseCallback {

    void onSuccess(PurchaseResult result);

    void onError(int code, String msg);
}
