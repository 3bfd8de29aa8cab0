/*
 * Starts EventActivity to run an activity-for-result or permission request and returns its outcome
 * as a Flow. Each extension function puts the request into the intent's extras, then reads from an
 * unbounded channel in ActivityEvent keyed by result type and request code. Calls to send route
 * each result to that channel, so a result sent before collection starts stays buffered.
 */
package com.dalmeto.sdk.util.flow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.receiveAsFlow
import java.util.concurrent.ConcurrentHashMap

fun Context.activityResult(requestCode: Int, intent: Intent): Flow<ActivityResult> {
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, added
    // below.
    startActivity(Intent(this, EventActivity::class.java)
        .putExtra("startActivityForResult", true)
        .putExtra("requestCode", requestCode)
        .putExtra("intent", intent)
        .apply { if (this@activityResult !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    // The channel is shared: each result reaches only one collector, so two collectors on the same
    // code split the results between them.
    return ActivityEvent.receiveAsFlow(ActivityResult::class.java, requestCode).filterIsInstance<ActivityResult>().filter { it.requestCode == requestCode }
}

fun Context.requestPermission(requestCode: Int, vararg permissions: String): Flow<PermissionsResult> {
    startActivity(Intent(this, EventActivity::class.java)
        .putExtra("requestPermission", true)
        .putExtra("requestCode", requestCode)
        .putExtra("permissions", permissions)
        .apply { if (this@requestPermission !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) })
    return ActivityEvent.receiveAsFlow(PermissionsResult::class.java, requestCode).filterIsInstance<PermissionsResult>().filter { it.requestCode == requestCode }
}

/**
 * The results EventActivity receives, in the order they came.
 */
object ActivityEvent {
    private val channel = Channel<Any>(Channel.UNLIMITED)
    /**
     * Entries are created on first use by send or receiveAsFlow and are never removed.
     */
    private val channels = ConcurrentHashMap<Pair<Class<*>, Int>, Channel<Any>>()

    fun send(event: Any) {
        // Any other event goes to the shared channel; trySend on an unlimited channel does not
        // drop it unless the channel is closed.
        val code = when (event) { is ActivityResult -> event.requestCode; is PermissionsResult -> event.requestCode; else -> null }
        (if (code == null) channel else forRequest(event.javaClass, code)).trySend(event)
    }

    fun receiveAsFlow(): Flow<Any> = channel.receiveAsFlow()

    internal fun receiveAsFlow(type: Class<*>, requestCode: Int): Flow<Any> = forRequest(type, requestCode).receiveAsFlow()

    private fun forRequest(type: Class<*>, requestCode: Int): Channel<Any> =
        channels.getOrPut(type to requestCode) { Channel(Channel.UNLIMITED) }
}

data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)

class PermissionsResult(val requestCode: Int, val permissions: Array<String>, val grantResults: IntArray) {
    /**
     * An empty result counts as denied; grantResults [GRANTED, DENIED] also gives false.
     */
    val granted: Boolean get() = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
}
