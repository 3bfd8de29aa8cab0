/*
 * Registers compat router interceptors with PCRouter, wrapping each one in a
 * RouterInterceptorAdapter.
 */
package com.beltador.compat.router;

import com.beltador.gamelib.PCRouter;

public class RouterCompat {

    public static void addInterceptor(RouterInterceptor interceptor) {
        PCRouter.addInterceptor(new RouterInterceptorAdapter(interceptor));
    }
}
