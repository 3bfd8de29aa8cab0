/*
 * Hooks a caller implements to watch or stop routes as they enter, and to hold back results before
 * they reach the game.
 */
package com.beltador.compat.router;

public interface RouterInterceptor {

    /**
     * @return true to stop the route
     */
    boolean interceptOnEnter(String url, String json);

    /**
     * @return true to keep the result from the game
     */
    boolean interceptOnResult(String url, String json);
}
