/*
 * An eager singleton: the instance and its single WLCGDemoApiImpl are created when the class loads
 * and shared by every caller.
 */
package com.obrevo.demoapi;

public class WLCGDemoApiFactory {

    private static final WLCGDemoApiFactory INSTANCE = new WLCGDemoApiFactory();

    private final WLCGDemoAPIProtocol mDemoApi = new WLCGDemoApiImpl();

    public static WLCGDemoApiFactory getInstance() {
        return INSTANCE;
    }

    public WLCGDemoAPIProtocol getWLCGDemoAPI() {
        return mDemoApi;
    }
}
