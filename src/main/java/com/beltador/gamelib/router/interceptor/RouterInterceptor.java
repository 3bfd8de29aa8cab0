/*
 * Hooks that can stop a route before it runs or hold back its result. They can also be configured
 * by name and action with JSON extras.
 */
package com.beltador.gamelib.router.interceptor;

public interface RouterInterceptor {

    /**
     * @return true to stop the route
     */
    boolean interceptBeforeRoute(String uri, String jsonArgs);

    /**
     * @return true to keep the result from the game
     */
    boolean intercept(String uri, String jsonResult);

    void setInterception(String name, String action, String jsonExtra);
}
