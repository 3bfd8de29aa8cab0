/*
 * Each filterBy wraps the current source and returns a new RouterFilter, leaving the old one
 * unchanged; process hands straight to the outermost step.
 */
package com.talrarex.router.filter;

/**
 * A route source behind a chain of filters; each filter decides whether, and on which thread, the
 * next step runs.
 */
public class RouterFilter implements RouterSource {

    public interface Filter {

        void filter(String url, String params, RouterSource next);
    }

    private final RouterSource source;

    private RouterFilter(RouterSource source) {
        this.source = source;
    }

    public static RouterFilter create(RouterSource source) {
        return new RouterFilter(source);
    }

    public RouterFilter filterBy(final Filter filter) {
        // The newest filter runs first: create(s).filterBy(a).filterBy(b).process(u, p) calls b,
        // whose next calls a, whose next is s.
        return new RouterFilter((url, params) -> filter.filter(url, params, source));
    }

    @Override
    public void process(String url, String params) {
        source.process(url, params);
    }
}
