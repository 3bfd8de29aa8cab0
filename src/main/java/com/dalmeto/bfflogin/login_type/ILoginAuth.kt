/*
 * Defines what each login method provides: an account type, display info, a suspending requestAuth
 * that yields an AuthResult, and an optional logout hook. The companion holds shared helpers, and
 * most of them forward to LoginAuthUtil: sign-out, the bind dialog, wrapping a login Result with
 * bind-if-needed, OAuth exchange and two fast-login variants. It also converts between BaseResult
 * and Result by copying four fields, and it reorders auth lists by account type.
 * globalLoginTypeResultCallback is one volatile slot that every caller shares.
 */
package com.dalmeto.bfflogin.login_type

import android.app.Dialog
import android.content.Context
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.Plugin.PCUser
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.DevicePush
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.internal.LoginAuthUtil
import com.dalmeto.bfflogin.login_type.widget.BindingLayout
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout
import com.dalmeto.sdk.bff.Result

interface ILoginAuth {

    /**
     * This is the key cutReorder uses to group auths and place them in order.
     */
    val accountType: Int

    /**
     * LoginTypeItemFactoryImpl reads this: when enable is false no view is made, and icon and
     * description are used as resource ids.
     */
    val displayInfo: AuthDisplayInfo

    /**
     * 登录协程，完成授权流程后通过返回值返回 [AuthResult] 结果
     */
    suspend fun requestAuth(): AuthResult

    /**
     * 逻辑登出，ILoginAuth 可在此做数据清理，比如切换账号时上一个账号的信息等
     */
    fun logout() {}

    companion object {

        const val SWITCH_ACCOUNT = "SWITCH_ACCOUNT"

        /**
         * 全局 Result 回调
         */
        @Volatile
        var globalLoginTypeResultCallback: LoginTypeLayout.LoginResultCallback? = null

        /**
         * 账号登出，[accountType] 小于 0 时使用当前登录账号的类型
         */
        @JvmOverloads
        fun authOut(accountType: Int = -1) {
            // The default -1 takes this branch and uses the signed-in user's type. If that user
            // has no auth object, -1 is still passed on.
            if (accountType < 0) {
                LoginAuthUtil.authOut(PCUser.getInstance().auth?.accounttype ?: -1)
            } else {
                LoginAuthUtil.authOut(accountType)
            }
        }

        /**
         * 绑定账号弹窗，[block] 参数可让调用者接管弹窗的内部点击事件
         */
        fun _bind(
            context: Context,
            show: Boolean = true,
            block: BindingLayout.(Dialog) -> Unit = {}
        ): Dialog = LoginAuthUtil.bindDialog(context, show, block)

        /**
         * 对登录成功后 Result 的包装方法，需要时弹出绑定窗口
         * - [context] 上下文，通常是 Activity
         * - [origin] [LoginTypeLayout.LoginDelegate] 传出的原始 [Result]
         * - [block] 弹窗点击事件的接管回调
         */
        suspend fun bindAccountIfNeeded(
            context: Context,
            origin: Result<LoginResult>,
            block: (BindingLayout.(Dialog) -> Unit)? = null
        ): Result<LoginResult> = LoginAuthUtil.bindAccountIfNeeded(context, origin, block)

        /**
         * 一般用于第三方登录，用第三方的授权数据换取登录 [Result]
         */
        suspend fun oauthLogin(json: String, openId: String, token: String, accountType: Int) = LoginAuthUtil.oauthLogin(json, openId, token, accountType)

        /**
         * 快速登录
         */
        suspend fun fastLogin(accountType: Int, refreshToken: String?, devicePush: DevicePush?, platform: String = DALREMEX.getInstance().assembledRegion) =
            LoginAuthUtil.fastLogin(accountType, refreshToken, devicePush, platform)

        /**
         * 权益快速登录
         */
        suspend fun fastLogin4Subscribe(accountType: Int, refreshToken: String?, devicePush: DevicePush?, platform: String = DALREMEX.getInstance().assembledRegion) =
            LoginAuthUtil.fastLogin4Subscribe(accountType, refreshToken, devicePush, platform)

        /**
         * This is a field-by-field copy in which requestId becomes Result.id. toBaseResult below
         * reverses it.
         */
        fun <T> BaseResult<T>.toResult() = Result<T>().also {
            it.code = code
            it.data = data
            it.id = requestId
            it.info = info
        }

        fun <T> Result<T>.toBaseResult() = BaseResult<T>().also {
            it.code = code
            it.data = data
            it.requestId = id
            it.info = info
        }

        /**
         * 按照 orders 给出的排序 集合重排传入的 集合
         * 如果给出的 重排列表为 null，就不做重排直接返回
         */
        fun cutReorder(origin: List<ILoginAuth>, orders: Iterable<Int>?): List<ILoginAuth> {
            // Null orders leaves the list untouched; an empty orders gives an empty list.
            if (orders == null) {
                // The caller gets back the same list instance, not a copy.
                return origin
            } else {
                // groupBy keeps the original relative order of auths that share a type. Any type
                // absent from orders is dropped from the result.
                val map = origin.groupBy { it.accountType }
                // An order entry with no matching auths adds nothing. A repeated entry repeats its
                // group, so orders [2, 2] yields the type-2 auths twice.
                val sortedLists = orders.map { map[it] ?: emptyList() }
                // An empty orders list gives an empty result. For example, origin types [1, 2, 3] with
                // orders [3, 1] give the auths of type 3, then those of type 1.
                return sortedLists.fold(emptyList<ILoginAuth>()) { acc, list -> acc + list }
            }
        }
    }
}
