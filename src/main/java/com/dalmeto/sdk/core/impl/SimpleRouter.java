/*
 * Base router that declines every request and ignores the notifications before and after it.
 */
package com.dalmeto.sdk.core.impl;

import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

/**
 * A router that takes nothing; subclasses override what they need.
 */
public class SimpleRouter implements IRouter {

    @Override
    public void preAccept(RouterRequest request) {
    }

    @Override
    public boolean accept(RouterRequest request, Callback callback) {
        // Because it declines, the callback is never used here; a subclass that returns true must
        // answer through it itself.
        return false;
    }

    @Override
    public void postAccept(RouterResponse response) {
    }
}
