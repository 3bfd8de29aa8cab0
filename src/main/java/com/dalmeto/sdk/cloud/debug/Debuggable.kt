/*
 * Debug service contract that opens a floating window, where each named Module attaches its views
 * into a given parent.
 */
package com.dalmeto.sdk.cloud.debug

import android.content.Context
import android.view.ViewGroup
import com.dalmeto.sdk.core.service.XService

/**
 * desc    : 可调试的接口的定义
 */
interface Debuggable : XService {

  fun showFloatingWindow()

  interface Module {
    val name: String
    fun attach(context: Context, parent: ViewGroup)
  }

}
