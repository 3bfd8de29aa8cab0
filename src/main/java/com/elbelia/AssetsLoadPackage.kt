/*
 * Registers one native module with React Native; each call builds a new module instance for the
 * context it is given.
 */
package com.elbelia

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class AssetsLoadPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(ElbeLiaModule(reactContext))
}
