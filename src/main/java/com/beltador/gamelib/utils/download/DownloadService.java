/*
 * Three download notification entry points, each forwarding url and params unchanged to
 * PCRouter.route, so the url alone decides which route runs.
 */
package com.beltador.gamelib.utils.download;

import com.beltador.gamelib.PCRouter;

/**
 * Legacy route handlers; each passes its route on through {@link PCRouter#route}.
 */
public class DownloadService {

    public static void notify(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void clearNotification(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void notifyTest(String url, String params) {
        PCRouter.route(url, params);
    }
}
