/*
 * Wraps a local RouterInterceptor so that it can be registered where the gamelib router expects
 * its own interceptor type. Each call is forwarded, and the wrapped interceptor's boolean is
 * returned unchanged.
 */
package com.beltador.compat.router;

class RouterInterceptorAdapter implements com.beltador.gamelib.router.interceptor.RouterInterceptor {
    RouterInterceptor interceptor;

    public RouterInterceptorAdapter(RouterInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    @Override
    public boolean interceptBeforeRoute(String uri, String jsonArgs) {
        // Route-entry checks go to interceptOnEnter, while result checks below go to
        // interceptOnResult.
        return interceptor.interceptOnEnter(uri, jsonArgs);
    }

    @Override
    public boolean intercept(String uri, String jsonResult) {
        return interceptor.interceptOnResult(uri , jsonResult);
    }

    @Override
    public void setInterception(String name, String action, String jsonExtra) {

    }
}
