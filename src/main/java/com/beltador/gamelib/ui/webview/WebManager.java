/*
 * Six web view entry points, each forwarding url and params unchanged to PCRouter.route. The
 * method name does not change the call, so the url the caller passes alone decides what happens.
 */
package com.beltador.gamelib.ui.webview;

import com.beltador.gamelib.PCRouter;

/**
 * Legacy route handlers; each passes its route on through {@link PCRouter#route}.
 */
public class WebManager {

    public static void openWebDialog(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void closeWebView(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void showWeb(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void hideWeb(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void executeJs(String url, String params) {
        PCRouter.route(url, params);
    }

    public static void toJs(String url, String params) {
        PCRouter.route(url, params);
    }
}
