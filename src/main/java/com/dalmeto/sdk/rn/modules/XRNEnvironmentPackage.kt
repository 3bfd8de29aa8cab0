/*
 * Registers one native module, XRNEnvironmentModule, with React Native, built for the given
 * application context.
 */
package com.dalmeto.sdk.rn.modules

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class XRNEnvironmentPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(XRNEnvironmentModule(reactContext))
}
