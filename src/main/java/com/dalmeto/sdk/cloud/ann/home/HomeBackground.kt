/*
 * Produces a flow of home background drawables that rotates through image URLs every five seconds
 * while the game state is idle and the app is not in the background. backgroundFlow switches
 * between emitting nothing and running backgroundFlowInternal as those states change.
 * backgroundFlowInternal gets its first image list from GameConfigEntriesApi, then checks a cache
 * file's modification time to reload the list. The rotation position is kept in a
 * HomeBackgroundIndex element of the collector's coroutine context, so a restarted flow resumes
 * from the stored position.
 */
package com.dalmeto.sdk.cloud.ann.home

import android.graphics.drawable.Drawable
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.cloud.ann.banner.GameConfigResult
import com.dalmeto.sdk.cloud.ann.banner.HomeBackground
import com.dalmeto.sdk.cloud.export.CloudGame
import com.dalmeto.sdk.cloud.export.GameConfigEntriesApi
import com.dalmeto.sdk.cloud.export.GameState
import com.dalmeto.sdk.cloud.flow.AppState
import com.dalmeto.sdk.cloud.util.log.Clog
import com.dalmeto.sdk.cloud.util.urlDrawable
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.Ktx
import java.io.File
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import org.koin.core.context.GlobalContext
import kotlin.coroutines.CoroutineContext

/**
 * Throws IllegalStateException when the collecting context has no HomeBackgroundIndex element.
 */
internal val CoroutineContext.backgroundIndex: HomeBackgroundIndex
    get() = this[HomeBackgroundIndex] ?: error("Current context doesn't contain HomeBackgroundIndex in it: $this")

/**
 * Emits rotating home background images while no game is running
 * and the app is not in the background.
 */
internal fun backgroundFlow(): Flow<Drawable?> {
    return CloudGame.gameState.combine(AppState.asFlow()) { state, appState ->
        state != GameState.Idle || appState == AppState.Background
    }.transformLatest { shouldStop ->
        if (shouldStop) {
            // Emits nothing, so the last drawable stays on screen; transformLatest has already
            // cancelled the running rotation.
            emitAll(emptyFlow())
        } else {
            emitAll(backgroundFlowInternal())
        }
    }
}

/**
 * Cycles through the images of the newest background every 5 seconds,
 * reloading them whenever the cached config file changes.
 */
private fun backgroundFlowInternal(): Flow<Drawable?> = flow {
    val gameConfigEntriesApi = GlobalContext.get().get<GameConfigEntriesApi>()
    val cache = cacheFile()
    // File.lastModified returns 0 for a missing file, so a file created later counts as a change.
    var time = cacheTime()

    var srcImages = gameConfigEntriesApi.getBackground()
        .toBackgroundResult()
        ?.entries
        .pickBackground()
        ?.images
        ?.takeIf { it.isNotEmpty() }

    // Updated only after a successful load, so an image that fails is emitted as null and tried
    // again on its next turn.
    var preImage: String? = null

    while (currentCoroutineContext().isActive) {
        var i = currentCoroutineContext().backgroundIndex.value

        while (currentCoroutineContext().isActive) {
            // A read that yields no images keeps the old list; the break goes back to the outer
            // loop, which reloads the index without waiting.
            if (cacheTime() != time) {
                Ktx.tryGet { readCachedResult(cache) }
                    ?.entries
                    .pickBackground()
                    ?.images
                    ?.let { srcImages = it }
                time = cacheTime()
                break
            }

            val images = srcImages
            if (!images.isNullOrEmpty()) {
                // The modulo handles an index left over from a longer list: index 4 with 3 images
                // shows image 1.
                val image = images[i % images.size]
                if (image != preImage) {
                    Clog.d("background->$image")
                    val drawable = context.urlDrawable(image, true)
                    if (drawable != null) {
                        preImage = image
                    }
                    emit(drawable)
                }

                i = (i + 1) % images.size
                // Stored so that a restarted flow continues from this position.
                currentCoroutineContext().backgroundIndex.value = i
            }

            delay(5_000)
        }
    }
}

private fun List<HomeBackground>?.pickBackground(): HomeBackground? {
    // The newest background is the one with the highest id; a null id throws, and an empty or null
    // list gives null.
    return this?.maxByOrNull { it.id!!.toInt() }
}

/** Converts a raw config value into a background result through Gson unless it already is one. */
@Suppress("UNCHECKED_CAST")
private fun Any?.toBackgroundResult(): GameConfigResult<HomeBackground>? {
    if (this == null) return null
    val token = object : TypeToken<GameConfigResult<HomeBackground>>() {}
    if (this is GameConfigResult<*> && token.rawType == token.type) {
        return this as GameConfigResult<HomeBackground>
    }
    // Converts the value to the full generic type captured by the token.
    val converted: Any? = this.convert(token.type)
    return converted as GameConfigResult<HomeBackground>?
}

private fun readCachedResult(cache: File): GameConfigResult<HomeBackground>? {
    return cache.readText().toBackgroundResult()
}

private fun cacheFile(): File {
    // The fixed name in the app cache directory makes this file's timestamp the reload signal.
    return File(context.cacheDir, "gameconfig_entries_background.json")
}

private fun cacheTime(): Long {
    return cacheFile().lastModified()
}
