/*
 * Opens the phone or password login dialog, shows toasts for login errors and fills a captcha
 * field from a send-code result; the dialogs default to the current top activity.
 */
@file:JvmName("LoginUtilKt")

package com.beltador.pcsdktp.utils

import android.app.Activity
import android.content.Context
import com.beltador.eki_library.log.PGLog
import com.beltador.pcsdktp.paperlogin.dialog.PasswordLoginDialog
import com.beltador.pcsdktp.paperlogin.dialog.PhoneLoginDialog
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.SendCodeResult
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.topActivity
import com.dalmeto.sdk.util.widget.XEditLayout

/**
 * Throws IllegalArgumentException when there is no top activity; as a default argument, it is
 * evaluated on every call that omits context.
 */
fun getActivity(): Activity {
    return topActivity ?: throw IllegalArgumentException("topActivity not found!")
}

@JvmOverloads
fun showPhoneLogin(
    context: Context = getActivity(),
    block: PhoneLoginDialog.() -> Unit = {},
) {
    // block configures the dialog before show, so its settings apply from the first display.
    PhoneLoginDialog(context).apply(block).show()
}

@JvmOverloads
fun showPasswordLogin(
    context: Context = getActivity(),
    block: PasswordLoginDialog.() -> Unit = {},
) {
    PasswordLoginDialog(context).apply(block).show()
}

fun showLoginToast(context: Context, code: Int, info: String?) {
    // Success and a cancelled check produce neither a log entry nor a toast.
    if (code == 0 || code == ErrorCode.CHECK_CANCEL.value) {
        return
    }
    PGLog.d("login failed: code=${code}, $info")
    context.toast(RetCodeMsgUtils.getMsgFromCode(code, info))
}

fun mockCaptcha(layout: XEditLayout, result: BaseResult<SendCodeResult>?) {
    // 将接口返回的验证码填入输入框
    result?.data?.code?.let { layout.text = it }
}
