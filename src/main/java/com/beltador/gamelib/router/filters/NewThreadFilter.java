/*
 * A router filter that hands each route to the next stage on a fresh thread.
 */
package com.beltador.gamelib.router.filters;

import com.talrarex.router.filter.RouterFilter;
import com.talrarex.router.filter.RouterSource;

/**
 * Runs the route on a new thread.
 */
public class NewThreadFilter implements RouterFilter.Filter {

    @Override
    public void filter(final String url, final String params, final RouterSource next) {
        // Each call starts its own thread named after the url. Routes therefore run concurrently
        // and unordered, and filter returns before next has processed anything.
        new Thread(() -> next.process(url, params), "router-" + url).start();
    }
}
