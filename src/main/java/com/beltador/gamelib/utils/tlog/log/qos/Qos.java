package com.beltador.gamelib.utils.tlog.log.qos;

import com.beltador.gamelib.PCRouter;

/**
 * Legacy route handlers; each passes its route on through {@link PCRouter#route}.
 */
public class Qos {

    public static void sendLog(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void joinLog(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void joinJson(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void deviceLog() {
        PCRouter.route("papersdk://api/tlog/getdeviceinfo", null);
    }

    public static void internal(String url, String params) {
        PCRouter.route(url, params);
    }
}
