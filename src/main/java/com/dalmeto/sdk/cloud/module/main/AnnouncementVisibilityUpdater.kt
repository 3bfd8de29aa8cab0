/*
 * Shows the main view's announcement entry only when showEntrance is true and GameFlow reports a
 * logged-in user, and hides it otherwise.
 */
package com.dalmeto.sdk.cloud.module.main

import android.view.View
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.util.visible

internal class AnnouncementVisibilityUpdater(private val mainView: MainView) :
  (Boolean, Boolean) -> Unit {

  override fun invoke(showEntrance: Boolean, showMenu: Boolean) {
    mainView.getView(R.drawable.paper_main_announcement)
      .visible = showEntrance && GameFlow.gameInfo.isLogin
  }

}
