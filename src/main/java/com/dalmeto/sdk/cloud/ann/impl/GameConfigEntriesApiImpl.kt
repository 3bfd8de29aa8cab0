/*
 * Fetches game config entries by code through an injected internal API and keeps one reusable
 * deferred per code, so repeated calls share a request and reuse the first successful result. Each
 * request waits for PlatformFlow initialization first. Banner and background requests first await
 * the announcement tabs and contents, whose deferreds start a new request when game info reports a
 * logged-out state. The background result is also saved as JSON in the cache directory and
 * returned from there on later calls while a fresh copy is fetched.
 */
package com.dalmeto.sdk.cloud.ann.impl

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.cloud.ann.banner.GameConfigEntriesApiInternal
import com.dalmeto.sdk.cloud.export.GameConfigEntriesApi
import com.dalmeto.sdk.cloud.flow.GameFlow
import com.dalmeto.sdk.cloud.flow.PlatformFlow
import com.dalmeto.sdk.util.co.IOSafe
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.Ktx
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import org.koin.java.KoinJavaComponent

internal class GameConfigEntriesApiImpl : GameConfigEntriesApi {
    /**
     * Resolved through Koin only on first access of impl.
     */
    private val implLazy: Lazy<GameConfigEntriesApiInternal> =
        KoinJavaComponent.inject(GameConfigEntriesApiInternal::class.java)
    private val impl: GameConfigEntriesApiInternal get() = implLazy.value

    /**
     * Keyed by entry code; once stored, an entry serves every later call for that code and is
     * never removed.
     */
    private val map = mutableMapOf<String, ReusableDeferred<Map<String, *>>>()

    override suspend fun request(code: String): Result<Map<String, *>> {
        // The code is sent as the JSON form of a one-element array.
        return (map[code] ?: ReusableDeferredImpl<Map<String, *>> {
            PlatformFlow.waitForInitialized()
            impl.request(arrayOf(code).json)
        }.also { map[code] = it }).await()
    }

    override suspend fun getBanner(): Result<Map<String, *>> {
        // Tabs and contents are awaited only for their side effect; their results are discarded,
        // so a failure there does not stop the banner request.
        getTabs()
        getContents()
        return request("Cloud_Game_Banner")
    }

    override suspend fun getTabs(): Result<Map<String, *>> {
        var code = "Cloud_Game_Announcement_Tab"
        // Unlike request, this entry starts a new request when the user is seen logged out.
        return (map[code] ?: ReusableDeferredInvalidateLogoutImpl<Map<String, *>> {
            PlatformFlow.waitForInitialized()
            impl.request(arrayOf(code).json)
        }.also { map[code] = it }).await()
    }

    override suspend fun getContents(): Result<Map<String, *>> {
        var code = "Cloud_Game_Announcement_Content"
        return (map[code] ?: ReusableDeferredInvalidateLogoutImpl<Map<String, *>> {
            PlatformFlow.waitForInitialized()
            impl.request(arrayOf(code).json)
        }.also { map[code] = it }).await()
    }

    override suspend fun getBackground(): Result<Map<String, *>> {
        val file = File(context.cacheDir, "gameconfig_entries_background.json")
        // The file holds a serialized Result written by getBackgroundNoCache.
        val cache: Result<Map<String, *>>? = Ktx.tryGet {
            val text = file.readText()
            text.convert(object : TypeToken<Result<Map<String, *>>>() {}.type) as Result<Map<String, *>>?
        }
        // A cached result is returned at once while a fresh copy is fetched in the background
        if (cache != null && cache.success) {
            // A new scope not tied to the caller, so the refresh continues after this call returns
            // and updates the file for next time.
            CoroutineScope(Dispatchers.Default).launch {
                getBackgroundNoCache(file)
            }
            return cache
        }
        return getBackgroundNoCache(file)
    }

    private suspend fun getBackgroundNoCache(cache: File): Result<Map<String, *>> {
        PlatformFlow.waitForInitialized()
        getTabs()
        getContents()
        val result = request("Cloud_Game_Homepage_background")
        // Only successful results are written, so a failed fetch keeps the previous file.
        if (result.success) {
            withContext(Dispatchers.IO) {
                FileOutputStream(cache).use { it.write(result.json.toByteArray()) }
            }
        }
        return result
    }

    interface ReusableDeferred<T> {
        suspend fun await(): Result<T>
    }

    open class ReusableDeferredImpl<T>(private val block: suspend () -> Result<T>) :
        ReusableDeferred<T> {
        protected lateinit var deferred: Deferred<Result<T>>

        @Volatile
        private var successResult: Result<T>? = null

        /**
         * A stored success returns at once; otherwise the deferred is reused, restarted or created
         * as below.
         */
        override suspend fun await(): Result<T> {
            successResult?.let { return it }
            suspend fun func(): Result<T> {
                return block.invoke().apply {
                    if (success) {
                        successResult = this
                    }
                }
            }
            // async here is a child of this call's scope, so cancelling the caller cancels the
            // deferred; the isCancelled check below restarts it for the next caller.
            return coroutineScope {
                if (!::deferred.isInitialized) {
                    deferred = this@coroutineScope.async { func() }
                }
                // A finished but failed request is started again
                if (deferred.isCompleted && !deferred.isCancelled) {
                    // Awaiting a completed deferred returns its result without suspending.
                    deferred.await().apply {
                        if (success) return@coroutineScope this
                    }
                    deferred = this@coroutineScope.async { func() }
                }
                if (deferred.isCancelled) {
                    deferred = this@coroutineScope.async { func() }
                }
                deferred.await()
            }
        }
    }

    class ReusableDeferredInvalidateLogoutImpl<T>(private val block: suspend () -> Result<T>) :
        ReusableDeferred<T> {
        private lateinit var deferred: Deferred<Result<T>>

        @Volatile
        private var successResult: Result<T>? = null

        init {
            // Starts a new request whenever the user is logged out
            CoroutineScope(Dispatchers.IOSafe).launch {
                GameFlow.gameInfoStateFlow.filter {
                    !it.isLogin
                }.distinctUntilChanged().collect {
                    // successResult is left as is, so await keeps returning an earlier success if
                    // one exists.
                    deferred = createDeferred()
                }
            }
        }

        /**
         * Runs in its own scope, so a cancelled caller does not cancel the shared request.
         */
        private fun createDeferred() = CoroutineScope(Dispatchers.IO).async {
            block.invoke().apply {
                if (success) {
                    successResult = this
                }
            }
        }

        override suspend fun await(): Result<T> {
            successResult?.let { return it }
            // A failed result is not retried here; the same deferred is returned until a logout
            // replaces it.
            if (!::deferred.isInitialized) {
                deferred = createDeferred()
            }
            return deferred.await()
        }
    }
}
