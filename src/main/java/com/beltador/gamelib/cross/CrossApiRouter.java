/*
 * Four static entry points, each forwarding its url and params unchanged to PCRouter.route. Which
 * method is called makes no difference; only the url decides how the route is handled.
 */
package com.beltador.gamelib.cross;

import com.beltador.gamelib.PCRouter;

/**
 * Legacy route handlers; each passes its route on through {@link PCRouter#route}.
 */
public class CrossApiRouter {

    public static void tlogJoinV2(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void getUserInfo(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void getDeviceInfo(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void sendHttpRequest(String url, String params) {
        PCRouter.route(url, params);
    }
}
