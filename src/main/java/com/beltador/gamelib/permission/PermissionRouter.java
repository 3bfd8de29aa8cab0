/*
 * Routes the fixed permission request path with the caller's params and passes the caller's url as
 * the third argument of PCRouter.route.
 */
package com.beltador.gamelib.permission;

import com.beltador.gamelib.PCRouter;

public class PermissionRouter {

    /**
     * The test variant of papersdk://api/permission/request: the request is served by the XSDK
     * permission router and answered under the test url.
     */
    public static void requestPermission(String url, String params) {
        PCRouter.route("papersdk://api/permission/request", params, url);
    }
}
