/*
 * Loads announcement tabs and contents from the remote config API and exposes the tab currently on
 * show as a flow of BannerState. fetchAnnFromRemote fills a private cache with every non-empty
 * content and its tabs, decides whether the display-frequency rule allows showing, then calls
 * switchTab(0). switchTab rebuilds the visible state from that cache, so it shows only an empty
 * placeholder until a fetch has filled it. The last display time is kept in XPref under a key per
 * login, and the DAY rule compares against it.
 */
package com.dalmeto.sdk.cloud.ann.banner

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.cloud.export.GameConfigEntriesApi
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.util.persis.XPref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import java.util.Calendar
import java.util.Locale
import kotlin.random.Random

internal class BannerPresenter(val api: GameConfigEntriesApi) {
    private val _state = MutableStateFlow<BannerState?>(null)
    /**
     * Collectors never see null: until the first reduce, they get a default BannerState.
     */
    val stateFlow: Flow<BannerState>
        get() = _state.asStateFlow().map { it ?: BannerState() }
    val state: BannerState?
        get() = _state.value

    /**
     * Holds all fetched tabs and contents, while _state holds only the slice for the selected tab.
     */
    private var cache = BannerState(tabPos = -1)

    private fun reduce(transform: (BannerState) -> BannerState) {
        val cur = _state.value
        _state.value = transform(cur ?: BannerState())
    }

    suspend fun fetchAnnFromRemote(shouldShowToast: Boolean) {
        // Resetting tabPos to -1 keeps the switchTab(0) call below from returning early when tab 0
        // was already selected; a null state stays null.
        _state.update { it?.copy(tabPos = -1, outOfTiming = false, timeStamp = System.currentTimeMillis()) }
        // Round-trips the raw answer through Gson JSON to parse it into a typed result; a parse
        // failure is logged and yields null, which later becomes an empty list.
        val result = api.getTabs().let { raw ->
            val json = getGson().toJson(raw)
            try {
                getGson().fromJson<GameConfigResult<AnnounceTab>>(
                    json,
                    object : TypeToken<GameConfigResult<AnnounceTab>>() {}.type
                )
            } catch (e: Exception) {
                RcLog.w(throwable = e)
                null
            }
        }
        val tabs: List<AnnounceTab>? = result?.entries

        val result2 = api.getContents().let { raw ->
            val json = getGson().toJson(raw)
            try {
                getGson().fromJson<GameConfigResult<AnnounceContent>>(
                    json,
                    object : TypeToken<GameConfigResult<AnnounceContent>>() {}.type
                )
            } catch (e: Exception) {
                RcLog.w(throwable = e)
                null
            }
        }

        val rawContents: List<AnnounceContent>? = result2?.entries

        val contents: List<AnnounceContent> = rawContents?.filter { it.hasContent } ?: emptyList()

        contents.forEach {
            Clog.i("${it.id}:${it.title} -> ${it.timing.value}")
        }

        // Takes the largest AnnTiming among the contents by its natural order; with no contents it
        // falls back to ALWAYS.
        val nowTiming: AnnTiming? = contents.maxByOrNull { it.timing }?.timing

        val isOutOfTiming = isOutOfTiming(nowTiming ?: AnnTiming.ALWAYS)
        cache = cache.copy(
            annTabs = tabs ?: emptyList(),
            annContents = contents,
            outOfTiming = isOutOfTiming
        )
        switchTab(0, shouldShowToast)
        // The timestamp is written only when something was loaded, so an empty fetch does not
        // restart the DAY interval.
        if (cache.annContents.isNotEmpty()) {
            XPref.set(displayTimeStamp, System.currentTimeMillis())
        }
    }

    fun switchTab(
        position: Int,
        shouldShowToast: Boolean = true,
    ) {
        if (state?.tabPos == position) return

        val groupedContents: Map<Long?, List<AnnounceContent>> =
            cache.annContents.groupBy { it.tabId }
        val tabGroup = groupedContents.filterValues { content -> content.isNotEmpty() }
        val tabs = cache.annTabs.sortedByDescending { it.order }
            .filter { tabGroup.containsKey(it.id) }
        Clog.d("tap:$position tabs: $tabs")
        // Tabs and contents are both shown highest order first. Example: orders 1, 5, 3 are listed
        // as 5, 3, 1, and position 0 is the tab with order 5.
        if (position in tabs.indices && tabGroup.isNotEmpty()) {
            val firstTab = tabs[position]
            val contents = tabGroup[firstTab.id]!!.sortedByDescending { it.order }
            contents.forEach { Clog.d("$it") }

            reduce {
                it.copy(
                    tabPos = position,
                    annTabs = tabs,
                    annContents = contents,
                    shouldShowToast = shouldShowToast,
                    outOfTiming = cache.outOfTiming,
                )
            }
        } else {
            // An invalid position or empty data gives one placeholder tab with a random id and no
            // contents; tabPos is left unchanged.
            reduce {
                it.copy(
                    annTabs = listOf(AnnounceTab(id = Random.nextLong())),
                    annContents = emptyList(),
                    shouldShowToast = shouldShowToast,
                    outOfTiming = cache.outOfTiming,
                )
            }
        }
    }


    //公告顯示頻率記錄
    private val displayTimeStamp: String
        get() = "ann-time.${GameFlow.gameInfo.loginResult?.nid ?: "-"}"

    /**
     * ALWAYS gives true and NEVER gives false. DAY gives true only when the stored timestamp falls
     * on a different calendar year or day-of-year than now in the default time zone. With no
     * stored value, the timestamp 0L lies in 1970, so the result is true.
     */
    private fun isOutOfTiming(nowTiming: AnnTiming): Boolean {
        val result = when (nowTiming) {
            AnnTiming.ALWAYS -> {
                true
            }

            AnnTiming.NEVER -> {
                false
            }

            AnnTiming.DAY -> {
                val pref: Calendar = Calendar.getInstance(Locale.getDefault())
                val now: Calendar = Calendar.getInstance(Locale.getDefault())

                pref.timeInMillis = XPref.getLong(displayTimeStamp, 0L)
                now.timeInMillis = System.currentTimeMillis()
                Clog.d("isOutOfTiming: pref=${pref.timeInMillis}")
                Clog.d("isOutOfTiming:  now=${now.timeInMillis}")

                val isSameDay = pref[Calendar.YEAR] != now[Calendar.YEAR] ||
                        pref[Calendar.DAY_OF_YEAR] != now[Calendar.DAY_OF_YEAR]
                isSameDay
            }
        }
        Clog.d("isOutOfTiming: $nowTiming, $result")
        return result
    }

}
