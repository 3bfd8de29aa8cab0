/*
 * Shows third-party login options as a LinearLayout and runs the chosen option's sign-in. It loads
 * every registered ILoginAuth, sorts them by accountType, narrows them through authProvider and
 * then authFilter, and adds one view per remaining option built by loginTypeItemFactory. A click
 * passes the onDispatchAuthRequest gate, then calls onItemClick and requestAuth. OAuth results go
 * through login for the server login and optional account binding; other result kinds are reported
 * directly. Every report is posted to the view's thread before reaching the LoginResultCallback.
 */
package com.dalmeto.bfflogin.login_type.widget

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.login_type.AuthLoginResult
import com.dalmeto.bfflogin.login_type.AuthResult
import com.dalmeto.bfflogin.login_type.ErrorAuth
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.IgnoreAuth
import com.dalmeto.bfflogin.login_type.LoginTypeItemFactory
import com.dalmeto.bfflogin.login_type.OAuth
import com.dalmeto.bfflogin.login_type.internal.LoginAuthUtil
import com.dalmeto.bfflogin.login_type.internal.localize
import com.dalmeto.bfflogin.login_type.widget.impl.AutoOrientationLayoutChildren
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.getGson
import com.dalmeto.sdk.util.Strings
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.gone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.UUID

class LoginTypeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set to true only by the switch handler that login installs on the binding dialog, and
     * cleared by resetState on every item click; volatile so a write on one thread is seen by
     * readers on another.
     */
    @Volatile
    var isSwitchFromBindView = false
        private set

    fun resetState() {
        isSwitchFromBindView = false
    }

    /**
     * First narrowing step for the registered providers; the Default companion returns the list
     * unchanged and is the initial authProvider.
     */
    interface AuthProvider {
        fun filterAuthList(origin: List<ILoginAuth>): List<ILoginAuth>

        companion object Default : AuthProvider {
            override fun filterAuthList(origin: List<ILoginAuth>): List<ILoginAuth> {
                return origin
            }
        }
    }

    /**
     * Receives the provider, its raw AuthResult and the Result built or parsed from it, always
     * through post on the view's thread.
     */
    interface LoginResultCallback {
        fun onLoginResult(auth: ILoginAuth, authResult: AuthResult, result: Result<LoginResult>)
    }

    /**
     * Login result callback, defaults to the global callback
     */
    var onLoginResult: LoginResultCallback? = ILoginAuth.globalLoginTypeResultCallback

    /**
     * Invoked only after onDispatchAuthRequest returns true, just before requestAuth.
     */
    var onItemClick: ((position: Int, ILoginAuth) -> Unit)? = null

    /**
     * Runs with the BindingLayout as receiver when login shows the account-binding dialog.
     */
    var onBindAccount: (BindingLayout.(dialog: Dialog) -> Unit)? = null

    var authOutWhenSwitchAccount = true

    var layoutChildren: LayoutChildren = AutoOrientationLayoutChildren()
        get() = field
        set(value) {
            field = value
            // Requesting a layout makes the new strategy run on the next pass.
            requestLayout()
        }

    /**
     * 三方登录项添加器工厂
     */
    var loginTypeItemFactory = LoginTypeItemFactory.create()

    /**
     * 三方登录项提供者
     */
    var authProvider: AuthProvider = AuthProvider
        set(value) {
            field = value
            // Rebuilds the child views at once so the new provider takes effect.
            findAndAddSubItems()
        }

    /**
     * 三方登录项过滤器
     */
    var authFilter: (ILoginAuth) -> Boolean = { it.displayInfo.enable }
        set(value) {
            field = value
            findAndAddSubItems()
        }

    /**
     * Suspending gate run in viewScope on each click; returning false drops the click without any
     * callback.
     */
    var onDispatchAuthRequest: suspend (ILoginAuth) -> Boolean = { true }

    /**
     * Called on the IO coroutine with the raw oauthLogin result, before any account binding.
     */
    var on3rdLoginResult: ILoginAuth.(Result<LoginResult>) -> Unit = { }

    interface LayoutChildren {
        fun onLayoutChildren(
            parent: LoginTypeLayout,
            changed: Boolean,
            l: Int,
            t: Int,
            r: Int,
            b: Int,
        )
    }

    init {
        // Defaults, replaced below by XML orientation and gravity when attributes are given.
        orientation = HORIZONTAL
        gravity = Gravity.CENTER

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(
                attrs,
                intArrayOf(android.R.attr.orientation, android.R.attr.gravity),
                defStyleAttr, 0
            )
            // Indices 0 and 1 follow the order of the attribute array passed to
            // obtainStyledAttributes.
            orientation = typedArray.getInt(0, HORIZONTAL)
            gravity = typedArray.getInt(1, Gravity.CENTER)
            typedArray.recycle()
        }

        // Property initializers above run before this block, so the default factory, provider and
        // filter are already set.
        findAndAddSubItems()
    }

    /**
     * Builds log text such as "Foo[type=2, disabled]" for each item, joined by commas.
     */
    private fun getContentString(list: List<ILoginAuth>): String {
        return list.joinToString { item ->
            item::class.java.simpleName + "[" +
                    "type=${item.accountType}, " +
                    "${if (item.displayInfo.enable) "enabled" else "disabled"}" +
                    "]"
        }
    }

    private fun findAndAddSubItems() {
        // Sorting by accountType keeps the order independent of registration order.
        val items = XInterfaceManager.getInstances(ILoginAuth::class.java).sortedBy {
            it.accountType
        }
        LoginAuthUtil.d("items 0: " + getContentString(items))
        val items1 = authProvider.filterAuthList(items)
        LoginAuthUtil.d("items 1: " + getContentString(items1))
        val list = items1.filter { authFilter(it) }
        LoginAuthUtil.d("items 2: " + getContentString(list))

        // Clearing first lets repeated calls from the setters rebuild without duplicate views; an
        // empty list hides the whole layout.
        removeAllViews()
        if (list.isEmpty()) {
            gone = true
            return
        }
        gone = false
        list.forEachIndexed { index, item ->
            val loginTypeViewItem = loginTypeItemFactory.create(context, item, index, list)
            // The factory may return null for an item; it is skipped, but index still counts
            // positions in the filtered list.
            if (loginTypeViewItem != null) {
                loginTypeViewItem.setOnClickListener {
                    resetState()
                    viewScope.launch {
                        val dispatch = onDispatchAuthRequest(item)
                        if (dispatch) {
                            onItemClick?.invoke(index, item)
                            requestAuth(item.localize())
                        }
                    }
                }
                addView(loginTypeViewItem)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs after LinearLayout has placed the children, so the strategy can reposition them.
        this.layoutChildren.onLayoutChildren(this, changed, l, t, r, b)
    }

    internal fun requestAuth(auth: ILoginAuth) {
        // GlobalScope on Main keeps the request running even if the view's own scope ends.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                when (val authResult = auth.requestAuth()) {
                    is OAuth -> {
                        login(authResult, auth)
                    }

                    is AuthLoginResult -> {
                        // The JSON is parsed only when a callback is set; a String is used as is,
                        // and anything else is serialized first.
                        onLoginResult?.also { callback ->
                            val json: Any? = authResult.json
                            val gsonStr = if (json is String) json else getGson().toJson(json)
                            val result: Result<LoginResult>? = try {
                                getGson().fromJson<Result<LoginResult>>(
                                    gsonStr,
                                    object : TypeToken<Result<LoginResult>>() {}.type
                                )
                            } catch (e: Exception) {
                                RcLog.w(throwable = e)
                                null
                            }
                            // If parsing failed, result is null and the non-null assertion throws;
                            // the catch below turns that into an ErrorAuth report.
                            callback.onLoginResult(auth, authResult, result!!)
                        }
                    }

                    is ErrorAuth -> {
                        onLoginResult(auth, authResult, authResult.code, authResult.info.toString())
                    }

                    is IgnoreAuth -> {
                        // ignore
                    }

                    else -> {
                        // Unknown result types are thrown so the outer catch reports them as
                        // errors.
                        throw NotImplementedError("$authResult NotImplemented")
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Any throwable becomes an ErrorAuth with code -1 and the exception text as info.
                val result = ErrorAuth(-1, "$e")
                onLoginResult(auth, result, result.code, result.info.toString())
            }
        }
    }

    internal fun login(oAuth: OAuth, auth: ILoginAuth) {
        // The server login runs on the IO dispatcher; callbacks reach the UI thread through the
        // post in onLoginResult.
        GlobalScope.launch(Dispatchers.IO) {
            val result = LoginAuthUtil.oauthLogin(oAuth.json, oAuth.openId, oAuth.token, oAuth.accountType)

            on3rdLoginResult(auth, result)

            val result2 = ILoginAuth.bindAccountIfNeeded(context, result) { dialog ->
                onBindAccount?.invoke(this, dialog)
                // Wraps the dialog's existing switch handler so it still runs after
                // isSwitchFromBindView is set.
                val previousSwitchClick = onSwitchClick
                onSwitchClick = {
                    this@LoginTypeLayout.isSwitchFromBindView = true
                    previousSwitchClick?.invoke()
                }
            }
            // Reports the result of the binding step, together with the original OAuth.
            onLoginResult(auth, oAuth, result2)
        }
    }

    private fun onLoginResult(
        auth: ILoginAuth,
        authResult: AuthResult,
        code: Int,
        info: String?,
        data: LoginResult? = null,
        id: String = Strings.uppercase(UUID.randomUUID().toString()),
    ) {
        val result = Result<LoginResult>()
            .apply {
                this.code = code
                this.info = info
                this.id = id
                this.data = data
            }
        onLoginResult(auth, authResult, result)
    }

    internal fun onLoginResult(
        auth: ILoginAuth,
        authResult: AuthResult,
        result: Result<LoginResult>,
    ) {
        // Posting moves delivery to the view's thread, since login calls this from the IO
        // dispatcher.
        post {
            onLoginResult?.onLoginResult(auth, authResult, result)
        }
    }
}
