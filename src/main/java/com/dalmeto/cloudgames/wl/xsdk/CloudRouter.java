/*
 * Keeps the login flag in step with routed responses: a successful youth login sets it and a
 * successful logout clears it. Responses with a nonzero ret, or for other APIs, leave it
 * unchanged.
 */
package com.dalmeto.cloudgames.wl.xsdk;

import com.dalmeto.cloudgames.wl.handler.LoginHandler;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.impl.SimpleRouter;

public class CloudRouter extends SimpleRouter {

    @Override
    public void postAccept(RouterResponse response) {
        if (response.ret() == 0) {
            if ("papersdk://api/account/youth/login".equals(response.request().getApi())) {
                LoginHandler.setIsLoginFinished(true);
            } else if ("papersdk://api/account/logout".equals(response.request().getApi())) {
                LoginHandler.setIsLoginFinished(false);
            }
        }
    }
}
