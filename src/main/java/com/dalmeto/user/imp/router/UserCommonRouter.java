/*
 * Routes user-module API strings. The user-info query goes to UserInfoHandler, two account notices
 * are claimed with no reply, and any other API is declined so another router can take it.
 */
package com.dalmeto.user.imp.router;

import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.impl.SimpleRouter;
import com.dalmeto.sdk.core.service.InitService;
import com.dalmeto.user.imp.handler.UserInfoHandler;

import kotlin.Lazy;
import kotlin.LazyKt;

public class UserCommonRouter extends SimpleRouter {

    /**
     * Kotlin's lazy runs this block at most once per router instance, so the sticky init listener
     * is registered on the first preAccept only, not on every request.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(new UserCommonInitListener());
        return null;
    });


    @Override
    public void preAccept(RouterRequest request) {
        execOnce.getValue();
    }

    @Override
    public boolean accept(RouterRequest request, Callback callback) {
        switch (request.getApi()) {
            case "papersdk://cross/userinfo/get": {
                UserInfoHandler.handle(request, callback);
            }
            return true;
            // Returning true without touching the callback claims these APIs, and the caller
            // receives no response.
            case "papersdk://api/account/login/invalid":
            case "papersdk://api/account/antiaddiction":
                //do nothing
                return true;
            default:
                return false;
        }
    }
}
