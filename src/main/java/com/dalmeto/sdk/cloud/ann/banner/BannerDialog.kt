/*
 * Shows a centered, dimmed announcement dialog with a row of tabs and a looping pager of banner
 * pages, plus dot indicators and left/right arrows. A BannerState passed to the constructor is
 * drawn in onCreate. After the dialog is attached, each state from the injected presenter's
 * stateFlow redraws the tabs, pages and dots. Picking a tab is sent back to the presenter through
 * switchTab. Showing and hiding follow a BannerEvent flow held in the companion, so one reduce
 * call affects every dialog collecting it.
 */
package com.dalmeto.sdk.cloud.ann.banner

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.dalmeto.sdk.cloud.ann.R
import com.dalmeto.sdk.cloud.ann.databinding.PppcCloudAnnBannerBinding
import com.dalmeto.sdk.util.context.getDp
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.cloud.util.ui.adaptActivity
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.invisible
import com.dalmeto.sdk.util.visible
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent

internal class BannerDialog(context: Context, val state: BannerState? = null) : Dialog(context.adaptActivity(), R.style.AnnTheme) {

    private val bind by lazy { PppcCloudAnnBannerBinding.inflate(layoutInflater) }

    private val presenter: BannerPresenter by KoinJavaComponent.inject(BannerPresenter::class.java, null, null)

    private val mTabSelectListener by lazy { TabSelectListener(presenter) }

    init {
        setCanceledOnTouchOutside(true)
        window?.run {
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.gravity = Gravity.CENTER
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The window is a fixed 390dp wide and wraps its height, centered over a background
            // dimmed by half.
            lp.width = this.context.getDp(390)
            attributes = lp
            setDimAmount(0.5f)
        }
        windowScope.launch {
            // A StateFlow hands its current value to a new collector first, so with the default
            // event (visible = true) the dialog shows itself as soon as this collector runs.
            event.asStateFlow().collect {
                when {
                    it.visible -> {
                        show()
                        bind.pager.startLoop()
                    }
                    // Visible is checked first, so it wins when both flags are true. When both are
                    // false, nothing changes.
                    it.inVisible -> {
                        hide()
                        bind.pager.stopLoop()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(bind.root)
        bind.pager.onItemSelected {
            Clog.d("onPageSelected(position=$it")
            for (i in 0 until bind.indicator.childCount) {
                bind.indicator.getChildAt(i).isActivated = i == it
            }
        }
        bind.indicatorLeft.onClick(0L) {
            bind.pager.currentItem = bind.pager.currentItem - 1
        }
        bind.indicatorRight.onClick(0L) {
            bind.pager.currentItem = bind.pager.currentItem + 1
        }
        // The state given to the constructor is drawn once here, before any value arrives from the
        // presenter.
        state?.let {
            inflate(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        windowScope.launch {
            presenter.stateFlow.collect {
                // This redraws on every presenter state, including the one that follows a tab
                // switch.
                inflate(it)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bind.pager.stopLoop()
    }

    private fun inflate(state: BannerState) {
        // An empty tab list leaves the previous tabs and pages on screen.
        if (state.annTabs.isEmpty()) return
        bind.tabs.removeAllTabs()
        // The listener is detached while the tabs are rebuilt, so adding the pre-selected tab does
        // not call presenter.switchTab again.
        bind.tabs.removeOnTabSelectedListener(mTabSelectListener)
        bind.indicator.removeAllViews()
        for ((index, value) in state.annTabs.withIndex()) {
            // Tabs are added in list order, so a tab's position equals its index in annTabs. With
            // three tabs and tabPos 1, the middle tab starts selected.
            bind.tabs.addTab(
                    bind.tabs.newTab().setText(value.getTabName()), index, index == state.tabPos
            )
        }
        bind.tabs.addOnTabSelectedListener(mTabSelectListener)
        disableTabLongClick(bind.tabs)
        // For example, two contents whose flat() yields 2 and 3 items give 5 pages and 5 dots.
        val contents = state.annContents.flatMap { it.flat() }
        bind.pager.adapter = BannerAdapter(contents)
        val size = contents.size
        if (1 < size) {
            bind.indicatorParent.visible = true
            repeat(size) {
                val value = ImageView(context)
                // Each dot is a 16dp square with 5dp padding on each side, which leaves a 6dp
                // image.
                value.layoutParams = LinearLayout.LayoutParams(
                        context.getDp(16),
                        context.getDp(16)
                )
                val padding = context.getDp(5)
                value.setPadding(padding, padding, padding, padding)
                value.setImageResource(R.drawable.pppc_ann_indicator_dot6)
                value.onClick { bind.pager.currentItem = it }
                // Only the first dot starts active. Later dots are activated by the pager's
                // onItemSelected handler.
                value.isActivated = it == 0
                bind.indicator.addView(value)
            }
        } else bind.indicatorParent.invisible = true
    }

    //Tab禁止长按后黄色提示文案
    fun disableTabLongClick(tabLayout: TabLayout) {
        // This runs after the tabs are rebuilt, because each new tab view gets the default
        // long-click behaviour again.
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            tabLayout.getTabAt(i)?.view?.run {
                isLongClickable = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) tooltipText = null
            }
        }
    }

    companion object {

        private val event = MutableStateFlow(BannerEvent())

        fun reduce(block: BannerEvent.() -> BannerEvent) {
            // The block receives the current event and returns its replacement. For example,
            // reduce { copy(visible = false, inVisible = true) } hides every collecting dialog and
            // stops its loop.
            event.value = event.value.run(block)
        }
    }

    private class TabSelectListener(val presenter: BannerPresenter) : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            // The position maps straight to an index in annTabs, because inflate adds the tabs in
            // list order.
            presenter.switchTab(tab.position)
        }
    }
}
