package com.dalmeto.sdk.cloud.module.main

import android.view.View
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.util.setVisible

class AnnouncementVisibilityUpdater(private val mainView: MainView) :
  (Boolean, Boolean) -> Unit {

  override fun invoke(showEntrance: Boolean, showMenu: Boolean) {
    // Only showEntrance and the login state decide this; showMenu has no effect here.
    mainView.getView<View>(R.drawable.paper_main_announcement)
      .setVisible(showEntrance && GameFlow.gameInfo.isLogin)
  }

}
