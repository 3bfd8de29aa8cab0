/*
 * A router filter that defers the next stage through MainThreadUtil.post instead of running it on
 * the calling thread. filter itself returns right after posting.
 */
package com.beltador.gamelib.router.filters;

import com.beltador.compat.util.MainThreadUtil;
import com.talrarex.router.filter.RouterFilter;
import com.talrarex.router.filter.RouterSource;

/**
 * Runs purchase routes on the main thread, where the pay dialogs are shown.
 */
public class PayFilter implements RouterFilter.Filter {

    @Override
    public void filter(final String url, final String params, final RouterSource next) {
        MainThreadUtil.post(() -> next.process(url, params));
    }
}
