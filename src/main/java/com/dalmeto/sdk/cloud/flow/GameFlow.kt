/*
 * Holds the cloud game session state in a state flow, polls the player's card balance, and polls
 * pending payment orders until they complete. getBalance reads login data from the state, queries
 * the service and folds the returned cards into a new GameInfo that replaces the state and drives
 * alerts. loopDuration repeats that query every ten seconds, and invalidate stops it and clears
 * the login. enqueueTradeOrder queues an order and restarts a job that queries every queued order
 * each round, emitting a delivery event and restarting the balance loop when one succeeds.
 */
package com.dalmeto.sdk.cloud.flow

import android.util.Log
import android.view.Gravity
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.cloud.dialog.PaySuccessDialog
import com.dalmeto.sdk.cloud.dialog.priorityDialog
import com.dalmeto.sdk.cloud.export.CloudGame
import com.dalmeto.sdk.cloud.export.GameState
import com.dalmeto.sdk.cloud.internal.dialog.GameAlertManager
import com.dalmeto.sdk.cloud.module.main.MainServiceApi
import com.dalmeto.sdk.cloud.util.AppUtil
import com.dalmeto.sdk.cloud.util.Trace
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

object GameFlow {
	/**
	 * A getter, so each access builds a fresh scope with its own SupervisorJob; launched work is
	 * reachable only through the stored Job fields.
	 */
	private val scope get() = CoroutineScope(SupervisorJob() + Dispatchers.IO)
	private val state by lazy { MutableStateFlow(GameInfo()) }
	/**
	 * With no replay, emitted events go only to current collectors, and up to five can wait for
	 * slow ones before emit suspends.
	 */
	private val delivery by lazy { MutableSharedFlow<DeliverySuccess>(extraBufferCapacity = 5) }

	val gameInfoStateFlow: Flow<GameInfo> get() = state.asStateFlow()

	val deliverySuccessFlow: Flow<DeliverySuccess> get() = delivery.asSharedFlow()

	val gameSettingsFlow = MutableStateFlow(GameSettingsInfo(0, 0))

	fun updateStatisticsData(bitrate: Int, latency: Int) {
		Log.d("GameFlow", "updateStatisticsData: bitrate=$bitrate, latency=$latency")
		gameSettingsFlow.value = gameSettingsFlow.value.copy(bitrate = bitrate, latency = latency)
	}

	val gameInfo: GameInfo get() = state.value

	private val api by lazy { MainServiceApi.get() }
	private var durationQueryJob: Job? = null
	private val orderList = ConcurrentLinkedQueue<OrderInfo>()
	private var tradeQueryJob: Job? = null

	internal fun reduce(block: (GameInfo) -> GameInfo) {
		// The whole state is replaced by the block's result, which is computed from the current
		// value.
		state.value = block(state.value)
	}

	internal fun stopDurationLoop() {
		if (durationQueryJob?.isCancelled == false) {
			durationQueryJob?.cancel()
		}
	}

	suspend fun getBalance(): GameInfo {
		val loginResult = gameInfo.loginResult ?: return gameInfo
		val nid = loginResult.nid ?: return gameInfo
		val token = loginResult.token ?: return gameInfo
		// A missing login field or an unsuccessful response returns the current state unchanged.
		val result = api.getBalance(nid, token, clientId = AppUtil.clientId).takeIf { it.success } ?: return gameInfo
		val cards = result.data?.path<List<Map<String, *>?>>("balance")

		// Cards only overwrite their own slot, so a type missing from the response keeps its
		// previous card.
		var update = gameInfo.copy(playing = CloudGame.playing)
		if (cards != null) {
			for (card in cards) {
				val type = card?.path<Int>("type")
				if (type != null && type in 1..3) {
					// A missing amount becomes 0, and in_use counts as true only when its text is
					// "true", ignoring case.
					with(PlayCard(type, card?.path<Long>("amount") ?: 0L, card?.path<String>("in_use").toBoolean())) {
						when (type) {
							1 -> update = update.copy(payedCard = this)
							2 -> update = update.copy(freeCard = this)
							3 -> update = update.copy(playCard = this)
						}
					}
				}
			}
		}
		reduce { update }
		Clog.d(update)
		GameAlertManager.autoShow(topActivity, update)
		return update
	}

	@Synchronized
	internal fun loopDuration() {
		// Cancelling first keeps a single polling loop, and @Synchronized stops two callers from
		// starting loops at once.
		stopDurationLoop()
		durationQueryJob = scope.launch {
			while (coroutineContext.isActive) {
				// For example, an idle game with the app in the background skips the query but
				// keeps sleeping and checking.
				if (GameState.current != GameState.Idle || AppState.current == AppState.Foreground) {
					getBalance()
				}
				delay(TimeUnit.SECONDS.toMillis(10L))
			}
		}
	}

	internal fun invalidate(info: String? = null) {
		Clog.i("GameFlow.invalidate by $info")
		stopDurationLoop()
		reduce { it.copy(loginResult = null) }
	}

	internal fun enqueueTradeOrder(orderId: OrderInfo) {
		orderList.add(orderId)
		loopTradeQuery()
	}

	private fun loopTradeQuery() {
		if (tradeQueryJob?.isCancelled == false) {
			tradeQueryJob?.cancel()
		}
		// The previous pass is cancelled but its orders stay queued, so the new job queries them
		// all again.
		tradeQueryJob = scope.launch {
			// Without a login the job ends, and queued orders wait for the next enqueue.
			val loginResult = gameInfo.loginResult ?: return@launch
			while (orderList.isNotEmpty()) {
				val iterator = orderList.iterator()
				while (iterator.hasNext()) {
					val it = iterator.next()
					if (coroutineContext[Job]!!.isCancelled) return@launch
					val result = api.tradeQuery(loginResult.nid, loginResult.token, it.orderId)
					if (result.success) {
						// Status 4 marks completion; any other result is traced and queried again
						// next round.
						if (result.data?.path<Int>("status") == 4) {
							iterator.remove()
							priorityDialog {
								priority = Double.MAX_VALUE
								gravity = Gravity.TOP
								builder = { PaySuccessDialog(topActivity!!, it.productName) }
							}
							Trace.orderComplete(it)
							delivery.emit(DeliverySuccess(it.orderId, it.productName))
							ProductLabels.update(true)
							loopDuration()
							delay(1500)
							continue
						}
					}
					Trace.orderComplete(it, result)
				}
				delay(TimeUnit.SECONDS.toMillis(10L))
			}
		}
	}

	// Looks up a dotted path in the map and converts the value through Gson when it isn't already of type T.
	private inline fun <reified T> Map<*, *>.path(key: String): T? {
		val value = evaluatePath(*splitPath(key).toTypedArray()) ?: return null
		val token = object : TypeToken<T>() {}
		// Conversion also runs for generic types such as List<Map>, where the erased is-check
		// cannot verify the element types.
		if (value !is T || token.rawType != token.type) {
			val converted: Any? = value.convert(token.type)
			return converted as T?
		}
		return value
	}
}
