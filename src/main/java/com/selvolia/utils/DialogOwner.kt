/*
 * Weak references let closed dialogs be collected; isShowing skips entries already cleared.
 */
package com.selvolia.utils

import android.app.Dialog
import java.lang.ref.WeakReference

/**
 * The RN container dialogs that are open, the latest on top: each registers when created and
 * clears itself when it leaves the window.
 */
object DialogOwner {
  private val dialogs = mutableListOf<WeakReference<Dialog>>()

  val isShowing: Boolean
    get() = dialogs.any { it.get()?.isShowing == true }

  fun setDialog(dialog: Dialog) {
    dialogs.add(WeakReference(dialog))
  }

  fun clearTop() {
    // Drops the newest entry whichever dialog is leaving; on an empty list nothing happens.
    dialogs.removeLastOrNull()
  }

  /** Closes every open RN dialog, the top one first. */
  fun dismiss() {
    // reversed() walks from the newest to the oldest; collected dialogs are skipped.
    dialogs.reversed().forEach { it.get()?.dismiss() }
    dialogs.clear()
  }
}
