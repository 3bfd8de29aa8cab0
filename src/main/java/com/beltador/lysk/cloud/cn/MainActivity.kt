/*
 * Hosts the game's main screen: it switches the window to fullscreen, shows a splash dialog, then
 * builds the content. The content is a background view from the layout binding with a full-size
 * MainView stacked over it, plus two text views with links. A back press exits only when it
 * follows another within one second, and fullscreen is reapplied whenever the window regains
 * focus.
 */
package com.beltador.lysk.cloud.cn

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.beltador.lysk.cloud.cn.databinding.ActivityMainBinding
import com.dalmeto.cloudgames.wl.BaseGameActivity
import com.dalmeto.sdk.cloud.ann.home.backgroundFlow
import com.dalmeto.sdk.cloud.module.main.MainView
import com.dalmeto.sdk.cloud.splash.htmlText
import com.dalmeto.sdk.cloud.splash.SplashDialog
import com.dalmeto.sdk.cloud.splash.useSystemBrowser
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.layoutInCutout
import com.dalmeto.sdk.cloud.util.ui.adaptActivity
import com.dalmeto.sdk.util.layoutFullscreen
import com.dalmeto.sdk.util.toast

class MainActivity : BaseGameActivity() {

  private val mainView by lazy { MainView(this) }
  private val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }

  override fun attachBaseContext(newBase: Context) {
    super.attachBaseContext(newBase.adaptActivity())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    window!!.apply {
      layoutFullscreen()
      layoutInCutout()
      // -1 is MATCH_PARENT, so the window fills the screen in both directions.
      setLayout(-1, -1)
    }
    SplashDialog(this).show()
    setContent()
  }


  private fun View.removeFromParent() {
    if (isAttachedToWindow) {
      (parent as? ViewGroup)?.removeView(this)
    }
  }

  private fun setContent() {
    // Both views are lazy instances that are reused, so they are detached first; adding a view
    // that already has a parent throws.
    binding.root.removeFromParent()
    mainView.removeFromParent()
    setContentView(binding.root)
    binding.background.apply {
      setDefaultDrawable(getDrawable(R.drawable.paper_home_default_bg))
      attachDrawableFlow(backgroundFlow())
    }
    // Added after setContentView so MainView sits on top of the layout and covers the whole
    // screen.
    addContentView(
      mainView,
      FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    )

    binding.shenpi.apply {
      text = getString(com.dalmeto.sdk.cloud.R.string.shenpi).htmlText().useSystemBrowser()
      // A transparent highlight hides the tap highlight on links, and LinkMovementMethod is what
      // makes the links respond to taps.
      highlightColor = Color.TRANSPARENT
      movementMethod = LinkMovementMethod.getInstance()
    }

    binding.beian.apply {
      text = getString(com.dalmeto.sdk.cloud.R.string.app_beian).htmlText().useSystemBrowser()
      highlightColor = Color.TRANSPARENT
      movementMethod = LinkMovementMethod.getInstance()
    }
  }


  private var lastBackPress = 0L
  override fun onBackPressed() {
    // Example: a press at 5000 ms stores 5000 and shows the toast; a second press at 5600 ms gives
    // 600, which is not over 1000, so the app exits.
    if (SystemClock.elapsedRealtime() - lastBackPress > 1000) {
      lastBackPress = SystemClock.elapsedRealtime()
      toast("再按一次退出")
    } else {
      AppUtil.exitApp()
    }
  }

  override fun onWindowFocusChanged(hasFocus: Boolean) {
    super.onWindowFocusChanged(hasFocus)
    if (hasFocus) window.layoutFullscreen()
  }


}
