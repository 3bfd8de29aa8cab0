/*
 * Pairs a React Native event emitter with an id, which RN.unRegisterEmitter matches on.
 */
package com.dalmeto.sdk.rn.base

import com.facebook.react.modules.core.DeviceEventManagerModule

class EmitterWrapper(
    val id: String,
    val emitter: DeviceEventManagerModule.RCTDeviceEventEmitter
)
