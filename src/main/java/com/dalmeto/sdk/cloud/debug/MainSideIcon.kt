/*
 * Floating-window icon contract with a shared registry; icons returns a snapshot copy, so callers
 * cannot change the registered list.
 */
package com.dalmeto.sdk.cloud.debug

/**
 * desc    : 浮窗主界面小图标
 */
interface MainSideIcon {

  val iconId: Int

  suspend fun onClick()

  companion object {

    private val _icons by lazy { mutableListOf<MainSideIcon>() }
    val icons: List<MainSideIcon>
      get() = _icons.toList()

    fun register(icon: MainSideIcon) {
      _icons.add(icon)
    }

  }

}
