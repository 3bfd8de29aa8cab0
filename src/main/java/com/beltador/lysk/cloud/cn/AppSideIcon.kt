/*
 * Supplies a side icon for switching between WL configurations. Reading iconId starts a one-time
 * coroutine that fills configs, falling back to the local set when the remote list is empty, and
 * stores the chosen config in WLParams. Clicking opens a dialog with one row per config. Tapping a
 * row re-initialises WLXSdk with that config's credentials, stores it in WLParams and recolours
 * the rows.
 */
package com.beltador.lysk.cloud.cn

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.core.view.forEach
import com.dalmeto.cloudgames.wl.WLXSdk
import com.dalmeto.sdk.cloud.debug.MainSideIcon
import com.dalmeto.sdk.cloud.dialog.CDialog
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.gson.prettyJson
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.widget.round.RoundLinearLayout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * 切换不同config的侧边按钮
 */
object AppSideIcon : MainSideIcon {

    /**
     * Created only on first access, so the load runs once; iconId touches it to start the
     * coroutine on the main thread.
     */
    private val initJob by lazy {
        MainScope()
            .launch {
                val pair: Pair<Int, List<WLConfig>> = getRemoteConfigs()

                val remoteSelectedIndex = pair.first

                val remoteList = pair.second

                configs = remoteList.ifEmpty { localeConfigs }

                configs.associateBy(WLConfig::description, WLConfig::toJsonObject).prettyJson.let(Clog::d)

                // Choice order: the config whose GAME_ID matches the cached one, else the remote
                // index (-1 yields null), else the first entry; first() throws if configs is
                // empty.
                val cachedGameId = WLParams.cachedGameId()

                (configs.firstOrNull { it.GAME_ID == cachedGameId }
                    ?: configs.elementAtOrNull(remoteSelectedIndex)
                    ?: configs.first())
                    .let { WLParams.setConfig(it) }

                application.toast("当前环境: ${WLParams.getConfig().description}")
            }
    }

    private val SELECTED = "#6EB583".toColorInt()

    private val UNSELECTED = "#CDCFDE".toColorInt()

    /**
     * An ordered set: the build-time config, when present, comes first, and any Config entry equal
     * to it is not added twice.
     */
    internal val localeConfigs by lazy {
        LinkedHashSet<WLConfig>().apply {
            BuildConfig.CLOUD_CONFIG?.let { add(it) }
            addAll(Config.entries)
        }
    }

    /**
     * Always returns index -1 with an empty list, so initJob uses localeConfigs.
     */
    internal suspend fun getRemoteConfigs(): Pair<Int, List<WLConfig>> {
        return -1 to listOf()
    }

    /**
     * Empty until initJob finishes, so a dialog opened before then shows no rows.
     */
    internal var configs: Collection<WLConfig> = emptyList()

    override val iconId: Int
        get() {
            initJob

            return R.drawable.switch_24
        }

    override suspend fun onClick() {
        CDialog(activity) {

            setCancelable(true)

            setCanceledOnTouchOutside(true)

            val root = RoundLinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL

                setRadius(6.dp)

                setBackgroundColor(Color.WHITE)

                showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE

                dividerDrawable = ShapeDrawable(RectShape())
                    .also {
                        it.intrinsicHeight = 2.dp
                    }
            }

            val current = WLParams.getConfig()

            configs.forEach { config ->
                val view = TextView(context).apply {
                    setTextColor(Color.BLACK)
                    gravity = Gravity.CENTER_VERTICAL
                    tag = config
                    text = "test${if (config.isInner) "内网" else "外网"}-${config.description}"
                    // Compares GAME_ID rather than identity, so every config sharing the active
                    // game id is shown as selected.
                    background = ColorDrawable((if (config.GAME_ID == current.GAME_ID) SELECTED else UNSELECTED))
                    setPadding(16.dp, 0, 16.dp, 0)
                    onClick {
                        WLXSdk.init(application, config.WLPASSURL, config.TENANTKEY, config.PARAMETERS, config.SECRET)
                        WLParams.setConfig(config)
                        context.toast("已切换到${config.description}")

                        // Each row's tag holds its config, so comparing tags marks only the tapped
                        // row as selected.
                        root.forEach {
                            it.background = ColorDrawable(if (it.tag == this.tag) SELECTED else UNSELECTED)
                        }

                        dismiss()
                    }
                    // Shows the JSON only when the tag is a Config entry; returning true consumes
                    // the long press.
                    setOnLongClickListener {
                        (it.tag as? Config)?.let { tagConfig ->
                            this.toast(tagConfig.dumpJson())
                        }
                        return@setOnLongClickListener true
                    }
                }

                // -1 is MATCH_PARENT, giving full-width rows 40dp tall.
                root.addView(view, LinearLayout.LayoutParams(-1, 40.dp))
            }


            // 324dp wide; -2 is WRAP_CONTENT, so the height grows with the number of rows.
            setContentView(root, FrameLayout.LayoutParams(324.dp, -2))

        }

    }
}
