/*
 * A router contract in three steps where only accept must be implemented, because the hooks before
 * and after default to doing nothing.
 */
package com.dalmeto.sdk.core.api;

public interface IRouter {

    /**
     * Called on every router before any of them is asked to accept the request.
     */
    default void preAccept(RouterRequest request) {
    }

    /**
     * Returns true when this router takes the request; it then answers through the callback.
     */
    boolean accept(RouterRequest request, Callback callback);

    /**
     * Called on every router with each answer.
     */
    default void postAccept(RouterResponse response) {
    }
}
