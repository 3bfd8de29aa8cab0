/*
 * Forwards a resource entry call to PCRouter.route with url and params unchanged.
 */
package com.beltador.gamelib.operations;

import com.beltador.gamelib.PCRouter;

/**
 * Legacy route handlers; each passes its route on through {@link PCRouter#route}.
 */
public class OperationsRouter {

    public static void resourceEntry(String url, String params) {
        PCRouter.route(url, params);
    }
}
