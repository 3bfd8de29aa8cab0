/*
 * A dynamic-proxy handler that forwards each call to one of two targets. The target is chosen on
 * every call by whether ProviderManager has been initialized.
 */
package com.dalmeto.sdk.device.info.basicinfo;

import com.dalmeto.sdk.device.info.provider.ProviderManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ComplianceHandler implements InvocationHandler {
    private final Object mComplianceObj;
    private final Object mNonComplianceObj;

    public ComplianceHandler(Object complianceObj, Object nonComplianceObj) {
        this.mComplianceObj = complianceObj;
        this.mNonComplianceObj = nonComplianceObj;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The flag is read per call and never cached. It turns true at the start of
        // ProviderManager.initialize, before that method has finished initializing its providers.
        if (ProviderManager.getInstance().isInitialized()) {
            return method.invoke(mComplianceObj, args);
        } else {
            return method.invoke(mNonComplianceObj, args);
        }
    }
}
