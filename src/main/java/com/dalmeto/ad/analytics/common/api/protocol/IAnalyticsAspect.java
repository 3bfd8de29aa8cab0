/*
 * Receives the parameters of each login as a map of names to values.
 */
package com.dalmeto.ad.analytics.common.api.protocol;

import java.util.Map;

/**
 * Told of every successful login; implementations are listed in the interface SPI asset.
 */
public interface IAnalyticsAspect {
    void loginSuccess(Map<String, Object> params);
}
