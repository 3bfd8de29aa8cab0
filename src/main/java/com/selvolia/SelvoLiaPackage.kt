/*
 * Gives React Native one native module, built anew for each application context that asks.
 */
package com.selvolia

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class SelvoLiaPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(SelvoLiaModule(reactContext))
}
