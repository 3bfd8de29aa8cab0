package com.dalmeto.sdk.cloud.module.main

import com.dalmeto.sdk.cloud.export.WidgetInfo

// The free card counts only when the widget is enabled and at least one minute is left.
suspend fun WidgetInfo.freeCardAvailable(state: MainState) =
  this.enable && state.gameInfo.freeCard.millis >= 60_000
