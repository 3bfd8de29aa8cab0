/*
 * Single-constant enum that forwards router callbacks, carrying either a BaseResult or a plain
 * string, to whichever RouterAdapter is attached, starting with a RouterAdapterImplPSDK.
 */
package com.dalmeto.pay.cn.xsdk;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.router.compat.RouterAdapter;
import com.dalmeto.sdk.router.compat.RouterAdapterImplPSDK;
import com.dalmeto.sdk.router.compat.XRouterCompat;

public enum PaperXRouterCompat implements XRouterCompat {
    PaperRouter;

    /**
     * Volatile so that an adapter swapped in by attach on one thread is seen by callback calls on
     * other threads.
     */
    private volatile RouterAdapter adapter = new RouterAdapterImplPSDK();

    @Override
    public void attach(RouterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void callback(String routerKey, BaseResult result) {
        adapter.routerCallback(routerKey, result);
    }

    @Override
    public void callback(String routerKey, String routerValue) {
        adapter.routerCallback(routerKey, routerValue);
    }
}
