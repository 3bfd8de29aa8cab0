/*
 * Declares login, relogin, logout, announcement fetching and protocol checks for the user, with
 * both suspending and callback forms of login and logout. The companion object implements the
 * interface by passing every call to a UserService resolved from Koin's global container, so
 * callers can use UserService.login() directly. Default arguments such as needLoading = true come
 * from the interface declarations, because overrides cannot redeclare defaults.
 */
package com.dalmeto.sdk.cloud.export

import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.service.XService
import com.dalmeto.sdk.util.function.Runnable1
import org.koin.core.context.GlobalContext

interface UserService : XService {

    suspend fun login(): RouterResponse

    fun login(callback: Runnable1<RouterResponse>)

    suspend fun relogin(): RouterResponse

    suspend fun logout(): Boolean
    fun logout(callback: Runnable1<Boolean>)

    /**
     * shouldShowToast is true when the caller omits it.
     */
    fun fetchAnnouncement(shouldShowToast: Boolean = true)

    /**
     * 是否有公告
     */
    val hasAnnouncement: Boolean
    suspend fun checkNewProtocols(
        scene: String,
        needLoading: Boolean = true
    )

    suspend fun agreeProtocols(
        scene: String,
        needLoading: Boolean = true
    ): Boolean

    companion object Default : UserService {

        /**
         * Looked up once, on first companion access, so Koin must hold a UserService binding
         * before any call.
         */
        private val delegate = GlobalContext.get().get<UserService>()

        override suspend fun login(): RouterResponse = delegate.login()

        override fun login(callback: Runnable1<RouterResponse>) {
            delegate.login(callback)
        }

        override suspend fun relogin(): RouterResponse = delegate.relogin()

        override suspend fun logout(): Boolean = delegate.logout()

        override fun logout(callback: Runnable1<Boolean>) {
            delegate.logout(callback)
        }

        override fun fetchAnnouncement(shouldShowToast: Boolean) {
            delegate.fetchAnnouncement(shouldShowToast)
        }

        override val hasAnnouncement: Boolean
            get() = delegate.hasAnnouncement
        override suspend fun checkNewProtocols(
            scene: String,
            needLoading: Boolean
        ) {
            delegate.checkNewProtocols(scene, needLoading)
        }

        override suspend fun agreeProtocols(
            scene: String,
            needLoading: Boolean,
        ): Boolean = delegate.agreeProtocols(scene, needLoading)

    }

}
