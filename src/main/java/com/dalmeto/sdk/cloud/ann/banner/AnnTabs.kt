/*
 * Animates a copy of the selected-tab background sliding from the previously selected tab to the
 * newly selected one in a TabLayout. A selection listener remembers the last selected position. On
 * each new selection it adds a temporary view to the TabLayout's overlay, sized and placed over
 * the old tab. It then animates that view's layout width and x position to the new tab over 50 ms
 * and removes it at the end.
 */
package com.dalmeto.sdk.cloud.ann.banner

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.util.Property
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalmeto.sdk.cloud.ann.R

/**
 * Call once per TabLayout; every call adds another listener, and each listener runs its own
 * animation on every selection.
 */
internal fun TabLayout.flySwitchTabBackground() {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        // Starts at 0, so the first animation slides from tab 0 and assumes that tab was selected
        // first.
        private var lastPos = 0

        val selectDrawable = ContextCompat.getDrawable(context, R.drawable.pppc_ann_tab_selected)!!
        val unselectDrawable = ContextCompat.getDrawable(context, R.drawable.pppc_ann_tab_unselected)!!

        override fun onTabSelected(tab: TabLayout.Tab) {
            // requireNoNulls throws if any index has no tab; the long-click listeners return true,
            // so long presses are consumed and do nothing.
            val allTabs = 0.until(tabCount).map(::getTabAt).requireNoNulls()
            allTabs.forEach { t ->
                t.view.setOnLongClickListener { true }
            }

            // If the old tab or its view is missing, this returns before lastPos is updated, so
            // the next selection still starts from the stale position.
            val lastTabView = (getTabAt(lastPos) ?: return).view ?: return
            lastPos = tab.position

            val tabView = tab.view
            // Equal views mean no movement, so no animation runs; lastPos has already been set
            // above.
            if (lastTabView == tabView) {
                return
            }
            val overlayView = View(context).apply {
                background = selectDrawable
                layoutParams = ViewGroup.LayoutParams(tabView.width, tabView.height)
            }
            overlay.add(overlayView)
            // The parent never lays out overlay views, so the view must be measured and laid out
            // by hand to the old tab's size.
            overlayView.measure(
                View.MeasureSpec.makeMeasureSpec(lastTabView.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lastTabView.height, View.MeasureSpec.EXACTLY)
            )
            overlayView.layout(0, 0, lastTabView.width, lastTabView.height)

            // The view starts exactly over the old tab before it moves.
            overlayView.x = lastTabView.x
            overlayView.y = lastTabView.y

            // Animates the layout width of the flying background view
            val width = object : Property<View, Int>(Int::class.java, "width") {
                override fun get(obj: View): Int {
                    return obj.layoutParams.width
                }

                override fun set(obj: View, value: Int) {
                    obj.layoutParams.width = value
                }
            }

            ObjectAnimator.ofInt(
                overlayView,
                width,
                lastTabView.width,
                tabView.width
            ).apply {
                duration = 50L
            }.start()
            // Runs alongside the width animation with the same 50 ms duration, so both finish
            // together.
            overlayView.animate()
                .x(tabView.x)
                .setDuration(50L)
                .setInterpolator(LinearInterpolator())
                .withEndAction {
                    // Removing the view leaves only the real tab backgrounds, now showing the new
                    // selection.
                    overlay.remove(overlayView)
                }
                .start()
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }
    })
}
