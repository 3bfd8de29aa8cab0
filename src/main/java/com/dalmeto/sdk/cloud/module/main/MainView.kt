/*
 * Main-screen layout that builds a row of icon buttons, each tied to a suspend action, and renders
 * login state, card time, notices, banners and a product badge. The icons are built in init, keyed
 * and tagged by drawable id, and getView later looks them up by that tag. When attached, the view
 * hands its viewScope to MainPresenter and launches collectors for presenter state and events,
 * product labels, announcements and the play-card and free-card flows. renderUi sets the notices
 * from state, and a combined collector can then force the no-free-time notice.
 */
package com.dalmeto.sdk.cloud.module.main

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.doOnLayout
import com.dalmeto.sdk.cloud.R
import com.dalmeto.sdk.cloud.databinding.ActivityMainFunctionBinding
import com.dalmeto.sdk.cloud.debug.MainSideIcon
import com.dalmeto.sdk.cloud.export.Announcement
import com.dalmeto.sdk.cloud.export.GameWidget
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.cloud.flow.ProductLabels
import com.dalmeto.sdk.util.context.getDp
import com.dalmeto.sdk.cloud.util.onClick
import com.dalmeto.sdk.cloud.util.urlDrawable
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.cloud.view.DotImageView
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.dialog.Loading
import com.dalmeto.sdk.util.gson.path
import com.dalmeto.sdk.util.visible
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds

internal class MainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Accessing this inflates the layout into this view; init touches it first, so the icon row
     * exists before any getView call.
     */
    internal val binding by lazy { ActivityMainFunctionBinding.bind(View.inflate(context, R.layout.activity_main_function, this)) }
    /**
     * Cache of icon views keyed by drawable id, filled lazily by getView.
     */
    private val buttonArray = SparseArray<DotImageView>()
    internal val loading by lazy { Loading(context) }
    internal val presenter by lazy { MainPresenter() }

    /**
     * A linked map keeps insertion order, so icons appear left to right in this order.
     */
    private val iconMap = linkedMapOf<Int, suspend () -> Unit>(
        R.drawable.paper_main_announcement to MainViewFetchAnnouncement(),
        R.drawable.paper_main_wifi to { presenter.checkNetwork() },
        R.drawable.paper_main_customer to MainViewOpenAboutLink(),
        R.drawable.paper_main_instruction to MainViewOpenAboutPage(),
        R.drawable.paper_main_scancode to MainViewRouteQrcode(context),
        R.drawable.paper_main_download to MainViewOpenDeepspace(),
        R.drawable.paper_main_login to { presenter.login() },
        R.drawable.paper_main_logout to { presenter.logout() },
    )

    init {
        fitsSystemWindows = false
        // A side icon with a new id is appended at the end; one with an existing id replaces that
        // action but keeps its position.
        MainSideIcon.icons.forEach {
            iconMap[it.iconId] = MainViewSideIconClick(it)
        }
        iconMap.forEach { map ->
            DotImageView(context).apply {
                // The drawable id doubles as the tag, which is what getView searches for.
                tag = map.key
                setImageResource(map.key)
                this@MainView.binding.icons.addView(this, LinearLayout.LayoutParams(context.getDp(24), context.getDp(24)))
                onClick { map.value() }
            }
        }
        // The announcement icon starts hidden; the announcement callback in onAttachedToWindow
        // decides when it shows.
        getView(R.drawable.paper_main_announcement).visible = false
        getView(R.drawable.paper_main_instruction).visible = true

        binding.startGame.onClick(debounce = 3 * 1000) {
            presenter.startGame(context)
        }
        binding.freeDurationInfo.onClick(MainViewDurationExplain(context))
        binding.playCardInfo.onClick(MainViewPlayCardExplain(context))
        binding.openMall.onClick(MainViewOpenChangwanStore(context))
        binding.product.onClick(MainViewOpenChangwanStore(context))
        binding.tvPayCard.onClick(MainViewOpenChangwanStoreAlt(context))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The presenter receives the same viewScope that the collectors below are launched in.
        presenter.attach(viewScope)
        viewScope.launch {
            ProductLabels.asFlow().collect { renderProductLabel(it.firstOrNull()) }
        }
        viewScope.launch {
            presenter.state.collect { state ->
                renderUi(state)
            }
        }

        viewScope.launch {
            presenter.event.collect(MainEventCollector(this@MainView))
        }

        viewScope.launch {
            // Announcement is fetched from the Koin global context on each attach; the callback
            // sets visibility and the red dot on the announcement icon.
            GlobalContext.get().get<Announcement>(Announcement::class).onNewAnnouncement { hasNew, needDot ->
                AnnouncementVisibilityUpdater(this@MainView)(hasNew, needDot)
                getView(R.drawable.paper_main_announcement).setDot(Color.RED, needDot)
            }
        }

        viewScope.launch {
            GameWidget.playCardInfo.collect(PlayCardInfoCollector(this@MainView))
        }
        viewScope.launch {
            GameWidget.freeCardInfo.collect { setFreeDurationVisible(it.enable) }
        }

        // This only acts when no free card is available and the play card is under 1000 ms. A
        // false value leaves the notices as renderUi set them.
        viewScope.launch {
            // combine emits only after both flows have a value, then on every later emission of
            // either. With no free card and a play card of 500 ms, hide is true, so the banner
            // rule is applied again and the no-free-time notice is shown.
            combine(GameWidget.freeCardInfo, presenter.state) { freeCard, state ->
                val playCard = state.gameInfo.playCard
                (!freeCard.freeCardAvailable(state) && playCard.millis < 1.seconds.inWholeMilliseconds) to state
            }.collectLatest { (hide, state) ->
                if (hide) {
                    binding.scrollImage.visible = state.gameInfo.isLogin && state.bannerImages.isNotEmpty() && state.linkUrlList.isNotEmpty()
                    binding.llNoticeFreeTime.visible = false
                    binding.llNoticeNoFreeTime.visible = true
                }
            }
        }
    }

    /**
     * Applies one MainState to the whole screen; called for every state emission.
     */
    private fun renderUi(state: MainState) {
        binding.free.text = state.gameInfo.freeMinutes.toString()
        val coin = state.gameInfo.playCard.millis
        val isLogin = state.gameInfo.isLogin
        binding.tvCardTime.text = format(coin)
        binding.timeInfoCenter.visible = coin > 0
        binding.timeInfoCenterEmpty.visible = coin <= 0
        // The account id comes from GameFlow, not from the state passed in.
        binding.tvRoleId.text = "星河账号ID：${GameFlow.gameInfo.loginResult?.nid}"
        binding.infoLayout.visible = isLogin
        binding.tvPayCard.text = if (coin > 0) "购买" else "开通"
        getView(R.drawable.paper_main_login).visible = !isLogin
        getView(R.drawable.paper_main_scancode).visible = isLogin
        getView(R.drawable.paper_main_logout).visible = isLogin
        if (!isLogin) {
            getView(R.drawable.paper_main_announcement).visible = false
        }
        binding.scrollImage.visible = isLogin && state.bannerImages.isNotEmpty() && state.linkUrlList.isNotEmpty()
        // With an empty link list the old URLs are kept, and the banner is hidden by the line
        // above.
        if (state.linkUrlList.isNotEmpty()) {
            binding.scrollImage.setLinkUrls(state.linkUrlList)
            binding.scrollImage.setImageUrls(state.bannerImages)
        }

        // The threshold is 60,000 ms, so 59,999 ms of free card already shows the no-free-time
        // notice, whose text depends on whether play-card time is left.
        if (state.gameInfo.freeCard.millis >= 60.seconds.inWholeMilliseconds) {
            binding.llNoticeFreeTime.visible = true
            binding.llNoticeNoFreeTime.visible = false
        } else {
            binding.llNoticeFreeTime.visible = false
            binding.llNoticeNoFreeTime.visible = true
            if (coin > 0) {
                binding.tvNoticeNoFreeTime.text = "每日畅玩不限时长，尊享专属排队通道"
            } else {
                binding.tvNoticeNoFreeTime.text = "立即解锁专属特权，即刻拥有畅玩体验!"
            }

        }

    }

    /**
     * Renders only the first entry of the first label; a null label hides the product badge.
     */
    private suspend fun renderProductLabel(label: ProductLabels.Label?) = binding.apply {
        val data = label?.labels?.firstOrNull()
        val icon = data?.path<String>("icon")
        val name = data?.path<String>("name[0].text") ?: ""
        // urlDrawable is suspending, so the icon appears only after it resolves; a null result
        // hides the icon.
        val iconDraw = context.urlDrawable(icon)
        productIcon.visible = iconDraw != null
        productIcon.setImageDrawable(iconDraw)
        product.visible = data != null
        if (data == null) return@apply
        productLabel.visible = name.isNotEmpty()
        productLabel.text = name
        product.rotation = 4f
        // Positioning waits for layout, since measured widths are zero before it. With openMall.x
        // = 100, width 200 and product width 60, the product centre sits at 80% of openMall: x =
        // 100 + 160 - 30 = 230.
        product.doOnLayout {
            product.x = openMall.x + openMall.measuredWidth * 0.8f - product.measuredWidth / 2f
            Clog.d("product.x=${product.x}")
        }
    }

    /**
     * Shows the two largest units, dropping a zero second unit. 90,000,000 ms (25 h) gives
     * "1天1小时", 5,400,000 ms (90 min) gives "1小时30分钟", and anything under a minute, including
     * negatives clamped to 0, gives "0分钟".
     */
    private fun format(milliseconds: Long): String {
        val millis = milliseconds.coerceAtLeast(0L)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis)
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        val hours1: Int = (hours % 24).toInt()
        val minutes1: Int = (minutes % 60).toInt()
        val builder = StringBuilder()
        if (days > 0) {
            builder.append("${days}天")
            if (hours1 > 0) {
                builder.append("${hours1}小时")
            }
        } else if (hours > 0) {
            builder.append("${hours}小时")
            if (minutes1 > 0) {
                builder.append("${minutes1}分钟")
            }
        } else {
            builder.append("${minutes}分钟")
        }
        return builder.toString()
    }


    /**
     * Finds an icon by its drawable-id tag on first use and caches it; the cast throws if no view
     * carries that tag.
     */
    internal fun getView(id: Int): DotImageView {
        var view = buttonArray.get(id)
        if (view == null) {
            view = findViewWithTag<View>(id) as DotImageView
            buttonArray.put(id, view)
        }
        return view
    }

}
