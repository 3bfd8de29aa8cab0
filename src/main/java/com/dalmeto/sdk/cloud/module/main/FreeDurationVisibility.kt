/*
 * Shows or hides the free-duration info view through MainView's binding.
 */
package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.util.visible

internal fun MainView.setFreeDurationVisible(visible: Boolean) {
  binding.freeDurationInfo.visible = visible
}
