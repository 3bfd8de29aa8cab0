package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.cloud.export.WidgetInfo
import com.dalmeto.sdk.util.setVisible
import kotlinx.coroutines.flow.FlowCollector

class PlayCardInfoCollector(private val mainView: MainView) : FlowCollector<WidgetInfo> {

  /**
   * Shows the play-card info view when the widget is enabled, otherwise hides it.
   */
  override suspend fun emit(playCardWidgetInfo: WidgetInfo) {
    mainView.binding.playCardInfo.setVisible(playCardWidgetInfo.enable)
  }

}
