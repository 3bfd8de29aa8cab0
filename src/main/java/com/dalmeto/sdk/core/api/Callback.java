/*
 * Two entry points: onResponse takes a RouterResponse, onFailure a Throwable.
 */
package com.dalmeto.sdk.core.api;

/**
 * Answers one routed request.
 */
public interface Callback {

    void onResponse(RouterResponse response);

    void onFailure(Throwable throwable);
}
