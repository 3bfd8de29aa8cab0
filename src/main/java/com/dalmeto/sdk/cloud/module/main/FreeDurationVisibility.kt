package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.util.setVisible

/**
 * Shows or hides the free duration info view in the bound layout.
 */
fun MainView.setFreeDurationVisible(visible: Boolean) {
  binding.freeDurationInfo.setVisible(visible)
}
