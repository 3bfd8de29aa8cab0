/*
 * A dialog that asks for a verification code. The user fills in the middle part of an account that
 * has a fixed prefix and suffix, requests a code with MessageServer.sendCode, then submits it with
 * check. The state fields are held through rememberState, and onStateChanged copies them onto the
 * views. Listeners installed in init write user input back into those fields. The caller must set
 * prefix, suffix and nonce before the dialog is created or clicked, because onStateChanged and
 * both server calls read them.
 */
package com.dalmeto.sdk.risk.handler.code

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.beltador.mulchannel.MultiChannel
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.MessageScope
import com.dalmeto.sdk.risk.MessageServer
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.error
import com.dalmeto.sdk.risk.util.riskScope
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.co.windowScope
import com.dalmeto.sdk.util.co.mainScope
import com.dalmeto.sdk.util.flow.CaptchaCountdown
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import com.dalmeto.sdk.util.widget.XEditLayout

import kotlinx.coroutines.launch

import java.util.concurrent.atomic.AtomicBoolean

class CodeVerifyDialog constructor(context: Context, baseWidth: Int = 360) : BaseRiskDialog(context, baseWidth = baseWidth), ViewState, MessageScope {
    private val accMid: XEditLayout by lazy { findViewById(R.id.pppc_risk_acc_mid) }
    private val accMidParent: View by lazy { accMid.parent as View }
    private val accPre: TextView by lazy { findViewById(R.id.pppc_risk_acc_pre) }
    private val accPost: TextView by lazy { findViewById(R.id.pppc_risk_acc_post) }
    private val code: XEditLayout by lazy { findViewById(R.id.pppc_risk_code) }
    private val codeParent: View by lazy { code.parent as View }
    private val phoneRadio: RadioButton by lazy { findViewById(R.id.pppc_risk_safe_phone) }
    private val emailRadio: RadioButton by lazy { findViewById(R.id.pppc_risk_safe_email) }
    private val close: View by lazy { findViewById(R.id.pppc_risk_close) }
    private val next: View by lazy { findViewById(R.id.pppc_risk_next) }
    private val getCode: TextView by lazy { findViewById(R.id.pppc_risk_get_code) }

    override var safePhone: Boolean by rememberState(true)
    override var accountText: String by rememberState("")
    override var accountFocus: Boolean by rememberState(false)
    override var codeText: String by rememberState("")
    override var codeFocus: Boolean by rememberState(false)
    override var getCodeText: String by rememberState(context.getString(R.string.pppc_risk_verify_get_code))
    /**
     * This starts from CaptchaCountdown.isIdle(), so a countdown still running from an earlier
     * dialog keeps the button disabled until the end callback in onShowing sets it back to true.
     */
    var getCodeEnable: Boolean by rememberState(CaptchaCountdown.isIdle())


    // ----------- func -------------
    lateinit var prefix: CharSequence
    lateinit var suffix: CharSequence
    /**
     * This yields the same three pieces that sendCode joins into one account string. Reading it
     * before prefix and suffix are set throws UninitializedPropertyAccessException.
     */
    override val accountFragment: List<String>
        get() = listOf(prefix.toString(), accountText, suffix.toString())

    /**
     * Both the send-code and check requests pass this value, so it must be assigned before either
     * button is clicked.
     */
    lateinit var nonce: String
    // ----------- end --------------
    var onResult: ((Result<Map<String, Any?>>) -> Unit)? = null
    var onCloseClick: ((Dialog) -> Unit)? = null
    /**
     * This ensures onResult fires at most once per showing. Cancel and a successful check each
     * claim it with compareAndSet, and onShowing resets it.
     */
    private val resultSent = AtomicBoolean(false)

    // ----------- const ------------
    private val accMidMaxLength = 4

    /**
     * The call names ViewState explicitly, so the view comes from ViewState's getView rather than
     * from BaseRiskDialog.
     */
    override fun getView(): View {
        return super<ViewState>.getView()
    }

    init {
        setContentView(R.layout.pppc_risk_security_verify)
        setOnCancelListener {
            // A cancel reports CHECK_CANCEL only if a successful check has not already delivered a
            // result.
            if (resultSent.compareAndSet(false, true)) onResult?.invoke(Result.error(ErrorCode.CHECK_CANCEL, "验证取消"))
        }
        // The middle part is capped at accMidMaxLength (4). The get-code click refuses anything
        // shorter, so "12" only shows the prompt toast.
        accMid.filters = arrayOf(InputFilter.LengthFilter(accMidMaxLength))
        accMid.onFocusChanged {
            accountFocus = it
            dispatcher?.onMessageAccountFocus(scope)
        }
        accMid.onTextChanged { accountText = it.toString() }
        // The code field accepts at most 6 characters.
        code.filters = arrayOf(InputFilter.LengthFilter(6))
        code.onFocusChanged {
            codeFocus = it
            dispatcher?.onMessageCodeFocus(scope)
        }
        code.onTextChanged { codeText = it.toString() }
        close.onClick {
            dispatcher?.onMessageCloseClick(scope)
            // Closing neither dismisses the dialog nor sends a result here. That is left to the
            // caller's onCloseClick.
            onCloseClick?.invoke(this)
        }
        getCode.onClick {
            dispatcher?.onMessageSendCodeClick(scope)
            // This reads the view's text, not accountText. The !! throws if the text is null.
            if (accMid.text!!.length < accMidMaxLength) {
                toast(R.string.pppc_risk_verify_prompt_phone)
                return@onClick
            }
            riskScope.launch {
                // The account is the prefix, the typed middle and the suffix joined with no
                // separator. For example, "138", "1234" and "5678" give "13812345678".
                val result = RiskCtrl.create(MessageServer::class.java).sendCode(nonce = nonce, account = "$prefix$accountText$suffix", channel = MultiChannel.getMock())
                if (result.success) {
                    // A "code" value in the response data is filled straight into the code field, on
                    // the main thread, since the state change redraws the views.
                    result.data?.get("code")?.let { value -> mainScope { codeText = value.toString() } }
                    // The countdown starts only after a successful send. Its ticks then drive
                    // getCodeText through the callbacks attached in onShowing.
                    CaptchaCountdown.active()
                } else toast(result.info)
            }
        }
        next.onClick {
            if (codeText.isEmpty()) {
                toast(R.string.pppc_risk_verify_prompt_code)
                return@onClick
            }
            riskScope.launch {
                val result = RiskCtrl.create(MessageServer::class.java).check(nonce, codeText)
                if (result.success) {
                    // The dismiss is posted to the main thread. onResult is then invoked from
                    // within the riskScope coroutine.
                    mainScope { dismiss() }
                    if (resultSent.compareAndSet(false, true)) onResult?.invoke(result)
                } else toast(result.info)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onStateChanged()
    }

    /**
     * Only the radio that matches safePhone is both enabled and selected. The get-code button
     * needs all three of these: the flag, a non-empty account and an idle countdown.
     */
    override fun onStateChanged() {
        phoneRadio.isEnabled = safePhone
        phoneRadio.isSelected = safePhone
        emailRadio.isEnabled = !safePhone
        emailRadio.isSelected = !safePhone
        next.isEnabled = codeText.isNotEmpty()
        getCode.isEnabled = getCodeEnable && accountText.isNotEmpty() && CaptchaCountdown.isIdle()
        getCode.text = getCodeText
        accPre.text = prefix
        accPost.text = suffix
        // Phone mode takes digits only, email mode free text. Set only when it changes, since each
        // set restarts the input method.
        (if (safePhone) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT).let { if (accMid.inputType != it) accMid.inputType = it }
        // The text is written back only when it differs. This avoids resetting the cursor and
        // refiring the text listener on every state change.
        if (accountText != accMid.text.toString()) accMid.text = accountText
        (if (safePhone) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_TEXT).let { if (code.inputType != it) code.inputType = it }
        if (codeText != code.text.toString()) code.text = codeText
        if (codeText != code.text.toString()) code.text = codeText
        // 设置焦点
        changeFocusBackground(accMidParent, accountFocus)
        changeFocusBackground(codeParent, codeFocus)
    }

    /**
     * A focused input's parent gets the focus drawable, and an unfocused one gets the normal
     * drawable.
     */
    private fun changeFocusBackground(view: View, focus: Boolean) {
        view.setBackgroundResource(if (focus) R.drawable.pppc_risk_input_focus else R.drawable.pppc_risk_input_normal)
    }

    /**
     * Each showing resets the one-result guard and attaches the countdown to windowScope. While it
     * runs the label reads, for example, "42s". When it ends, the label returns to the get-code
     * string and the button is enabled again.
     */
    override fun onShowing() {
        resultSent.set(false)
        CaptchaCountdown.attach(windowScope, { getCodeText = "${it}s" }, {
            getCodeText = context.getString(R.string.pppc_risk_verify_get_code)
            getCodeEnable = true
        })
        dispatcher?.onMessageStart()
    }

    /**
     * This tells the dispatcher the message flow has ended, pairing with onMessageStart in
     * onShowing.
     */
    override fun onClosing() {
        dispatcher?.onMessageEnd()
    }

//------------------------------------ handler
    // Scope handed to the dispatcher; delegates every read to this dialog
    private val scope = object : MessageScope by this@CodeVerifyDialog {}

}
