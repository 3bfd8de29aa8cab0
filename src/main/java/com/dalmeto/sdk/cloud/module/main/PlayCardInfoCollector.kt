/*
 * Collects play-card WidgetInfo values and shows the play-card info view exactly when the latest
 * emitted widget is enabled.
 */
package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.cloud.export.WidgetInfo
import com.dalmeto.sdk.util.visible
import kotlinx.coroutines.flow.FlowCollector

internal class PlayCardInfoCollector(private val mainView: MainView) : FlowCollector<WidgetInfo> {

  override suspend fun emit(playCardWidgetInfo: WidgetInfo) {
    mainView.binding.playCardInfo.visible = playCardWidgetInfo.enable
  }

}
