/*
 * Shows a panel that asks a user who signed in with a third-party login to bind a phone number or
 * email to that account. Text typed into the fields is copied into properties delegated to
 * rememberState, and onStateChanged writes that state back into titles, hints, filters, input
 * types and button enablement. Get-code checks the account, requests a code and starts the shared
 * CaptchaCountdown, whose ticks relabel the button while the view is attached. Next checks both
 * fields, posts the bind request with the host-supplied accountType, nid and token, stores the
 * result and passes it to onBindFinish.
 */
package com.dalmeto.bfflogin.login_type.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.beltador.gamelib.utils.StringUtils
import com.beltador.mulchannel.MultiChannel
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.bfflogin.api.bean.SendCodeResult
import com.dalmeto.bfflogin.imp.NetworkModule
import com.dalmeto.bfflogin.login_type.R
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.flow.CaptchaCountdown
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.sdk.util.widget.XEditLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class BindingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context.localize(), attrs, defStyleAttr), ViewState {

    /*
     * 3rd-login-type bind account data
     */
    var accountType: Int? = null
    /**
     * The host must set accountType, nid and token before Next is tapped. If any is still null,
     * requireNotNull throws IllegalArgumentException inside the bind coroutine.
     */
    var token: String? = null
    var nid: String? = null

    /*
     * 3rd-login-type bind close awareness
     */
    var onCloseClick: (() -> Unit)? = null
        set
    /**
     * Set to true before onSwitchClick runs, so the callback can read it. onAttachedToWindow sets
     * it back to false.
     */
    @Volatile
    var isSwitchFromBindView = false
        private set
    var onSwitchClick: (() -> Unit)? = null
        set

    /*
     * 3rd-login-type bind finish awareness
     */
    @Volatile
    var bindResult: Result<LoginResult>? = null
        private set
    /**
     * Gets the bind response as its receiver. By then bindResult already holds the same value; the
     * default does nothing.
     */
    var onBindFinish: Result<LoginResult>.() -> Unit = {}

    /*
     * 绑定所需要的参与数据操作的控件
     */
    private val account by lazy { findViewById<XEditLayout>(R.id.pppc_logintype_account) }
    private val code by lazy { findViewById<XEditLayout>(R.id.pppc_logintype_code) }
    private val codeParent: View by lazy { code.parent as View }
    private val close by lazy { findViewById<View>(R.id.pppc_logintype_close) }
    private val next by lazy { findViewById<View>(R.id.pppc_logintype_next) }
    private val getCode by lazy { findViewById<TextView>(R.id.pppc_logintype_getcode) }
    private val title by lazy { findViewById<TextView>(android.R.id.title) }
    private val summary by lazy { findViewById<TextView>(android.R.id.summary) }
    private val switch by lazy { findViewById<TextView>(R.id.pppc_logintype_switch) }

    /*
     * 视图状态定义
     */
    var getCodeEnable: Boolean by rememberState(CaptchaCountdown.isIdle())
    var isPhone: Boolean by rememberState(true)
    var accountText: String by rememberState("")
    var codeText: String by rememberState("")
    var getCodeText: String by rememberState(context.getString(R.string.pppc_logintype_get_code))
    var closeVisible: Boolean by rememberState(true)

    init {
        // The layout has to be inflated here, before any lazy view lookup above is first read in
        // the listeners below.
        inflate(context, R.layout.pppc_logintype_force_bind, this)
        setBackgroundResource(R.drawable.pppc_logintype_bg)

        close.onClick {
            onCloseClick?.invoke()
            bindResult = null
        }
        switch.onClick {
            isSwitchFromBindView = true
            onSwitchClick?.invoke()
        }

        account.onTextChanged { accountText = it.toString() }
        // Limits the verification code to 6 characters, whether it is typed or set from a server
        // response.
        code.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        code.onTextChanged { codeText = it.toString() }

        getCode.onClick {
            if (!formatCheckedPassed(accountText)) return@onClick
            viewScope.launch(Dispatchers.Main) sendCode@{
                // Runs on the main thread so the state writes below happen there. The mock flag
                // comes from MultiChannel.getMock().
                val result = NetworkModule.create(BindAccount::class.java).sendCode(accountText, MultiChannel.getMock())
                // When the response carries a code, it goes into codeText, and onStateChanged then
                // copies it into the field.
                result.data?.code?.let { codeText = it }

                // The countdown starts only on success. A failed request shows the server's info
                // text and leaves the button usable.
                if (result.success) {
                    CaptchaCountdown.active()
                } else {
                    toast(result.info)
                }
            }
        }

        next.onClick {
            if (!formatCheckedPassed(accountText)) return@onClick

            if (codeText.isEmpty()) {
                toast(R.string.pppc_logintype_code_empty)
                return@onClick
            }

            viewScope.launch {
                val result = NetworkModule.create(BindAccount::class.java).bindAccount(
                        accountType = requireNotNull(accountType) { "Required accountType is null" },
                        account = accountText,
                        code = codeText,
                        nid = requireNotNull(nid) { "Required nid is null" },
                        token = requireNotNull(token) { "Required token is null" })
                // The result is stored before onBindFinish runs, so the callback sees the same
                // value in bindResult.
                bindResult = result
                onBindFinish.invoke(result)
            }
        }
    }

    override fun onStateChanged() {
        // Phone mode caps the account field at 11 characters and uses a numeric keyboard. Email
        // mode removes every filter and uses a text keyboard.
        if (isPhone) {
            title.setText(R.string.pppc_logintype_phone_title)
            summary.setText(R.string.pppc_logintype_phone_summary)
            account.setHint(R.string.pppc_logintype_hint_phone)
            account.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        } else {
            title.setText(R.string.pppc_logintype_email_title)
            summary.setText(R.string.pppc_logintype_email_summary)
            account.setHint(R.string.pppc_logintype_hint_email)
            account.filters = arrayOf<InputFilter>()
        }
        close.visibility = if (closeVisible) VISIBLE else GONE

        // All three must hold. For example, an empty account disables the button even when the
        // countdown is idle.
        getCode.isEnabled = getCodeEnable && accountText.isNotEmpty() && CaptchaCountdown.isIdle()
        getCode.text = getCodeText
        // Set only when it changes, since each set restarts the input method.
        (if (isPhone) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT).let { if (code.inputType != it) code.inputType = it }
        // The field is written only when it differs. When the change came from typing, the
        // listener has already set codeText, so the field is left alone.
        if (codeText != code.text.toString()) {
            code.text = codeText
        }
        (if (isPhone) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT).let { if (account.inputType != it) account.inputType = it }
        if (accountText != account.text.toString()) {
            account.text = accountText
        }
        // Next only checks that neither field is empty. Format checks happen on click.
        next.isEnabled = accountText.isNotEmpty() && codeText.isNotEmpty()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Renders the current state before the countdown callbacks begin to change it.
        onStateChanged()

        // clear the switch flag whenever the view is attached again
        isSwitchFromBindView = false

        // Each tick sets the label to the seconds left, for example 42 gives "42s", and disables
        // the button. The finish callback restores the text and enables it again.
        CaptchaCountdown.attach(viewScope,
            { second ->
                getCodeText = "${second}s"
                getCodeEnable = false
            },
            {
                getCodeText = context.getString(R.string.pppc_logintype_get_code)
                getCodeEnable = true
            })
    }

    /**
     * 校验 [accountText] 的格式
     */
    private fun formatCheckedPassed(accountText: String): Boolean {
        if (isPhone) {
            if (accountText.isEmpty()) {
                toast(R.string.pppc_logintype_phone_empty)
                return false
            }
            if (!StringUtils.isChinaPhoneLegal(accountText)) {
                toast(R.string.pppc_logintype_phone_error)
                return false
            }
        } else {
            if (accountText.isEmpty()) {
                toast(R.string.pppc_logintype_email_empty)
                return false
            }
            if (!isPhone && !StringUtils.isEmail(accountText)) {
                toast(R.string.pppc_logintype_email_error)
                return false
            }
        }
        return true
    }

    /**
     * Retrofit service built through NetworkModule.create on each click. Both calls post
     * form-encoded fields and return the SDK's Result wrapper.
     */
    interface BindAccount {
        @FormUrlEncoded
        @POST("/v1/user/account/send/code")
        suspend fun sendCode(@Field("account") account: String,
                             @Field("mock") mock: Int = 0): Result<SendCodeResult>

        /**
         * Sends the third-party nid and token along with the account and code the user entered.
         */
        @FormUrlEncoded
        @POST("/v1/user/3rd/bind/account")
        suspend fun bindAccount(@Field("account_type") accountType: Int,
                                @Field("account") account: String,
                                @Field("code") code: String,
                                @Field("third_nid") nid: String,
                                @Field("third_token") token: String): Result<LoginResult>
    }
}
