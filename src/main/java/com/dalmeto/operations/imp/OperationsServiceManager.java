/*
 * Holds one lazily created OperationsServiceImp and sets the domain that NetworkModule builds
 * services against.
 */
package com.dalmeto.operations.imp;

import com.dalmeto.operations.api.IOperationsService;

public class OperationsServiceManager {

    private static volatile IOperationsService s_operationsService;

    public static IOperationsService getOperationsService() {
        // Double-checked locking on the volatile field creates at most one instance across
        // threads.
        if (s_operationsService == null) {
            synchronized (OperationsServiceManager.class) {
                if (s_operationsService == null) {
                    s_operationsService = new OperationsServiceImp();
                }
            }
        }
        return s_operationsService;
    }

    public static void init(String urlDomain) {
        NetworkModule.STATIC_URL_DOMAIN = urlDomain;
    }
}
