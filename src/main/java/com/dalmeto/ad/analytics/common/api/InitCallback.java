/*
 * Receives the key-value map a channel produces once its setup is done.
 */
package com.dalmeto.ad.analytics.common.api;

import java.util.Map;

public interface InitCallback {
    void onComplete(Map<String, Object> map);
}
