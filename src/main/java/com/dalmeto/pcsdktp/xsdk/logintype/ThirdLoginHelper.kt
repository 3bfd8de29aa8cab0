/*
 * Wires a LoginTypeLayout into the channel login flow. It sets the ordering and filter of auth
 * options, stores or signs out accounts after third-party login, and reports and cleans up after
 * binding. Each auth request waits on privacy agreement, and login results are passed to the
 * ChannelLoginContext.
 */
package com.dalmeto.pcsdktp.xsdk.logintype

import com.beltador.pcsdktp.paperlogin.AccountDAO
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.bff.Result
import com.beltador.pcsdktp.paperlogin.LoginReport
import com.beltador.pcsdktp.paperlogin.dialog.LoginPrivacyConfirmDialog
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout
import com.dalmeto.tlog.kit.event.CustomEvent
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

fun settingLoginType(mTypeLayout: LoginTypeLayout, context: ChannelLoginContext) = with(mTypeLayout) {
    authProvider = PaperLoginAuthProvider
    authFilter = { auth ->
        ChannelLoginAuth.excludeType(auth, context.excludeDisplayType)
    }

    on3rdLoginResult = {
        if (it.success) {
            AccountDAO.updateAccount(it.data)
        } else {
            ILoginAuth.authOut(this.accountType)
        }
    }

    onBindAccount = { dialog ->
        dialog.setOnShowListener {
            // The login context hides only once the bind dialog is actually shown.
            context.hide()
        }

        // 保留原有的绑定回调, 在其之后上报并清理旧账号
        val originBindFinish = onBindFinish
        val bindFinish: (Result<LoginResult>) -> Unit = { result ->
            originBindFinish(result)

            CustomEvent.bind(result, this.accountType)

            if (result.success) {
                val nid = result.data?.nid
                // A different nid after binding, including a null one, deletes the account stored
                // under the old nid.
                if (nid != this.nid) {
                    AccountDAO.deleteAccount(this.nid)
                }
            }
        }
        onBindFinish = bindFinish
    }

    // Every branch ends in a Boolean that becomes the lambda's result, and the privacy branch
    // suspends until the user answers the dialog.
    onDispatchAuthRequest = { iLoginAuth ->

        iLoginAuth.logout()

        if (iLoginAuth is ChannelLoginAuth) {
            // Channel auths skip the privacy check, and the context is dismissed before true is
            // returned.
            iLoginAuth.reportLoginClick(context.pageName, context.stayTime)
            context.dismiss()
            true
        } else {
            // With the protocol already agreed, the click (1) and the agreement (3) events are
            // reported together.
            if (context.agreeProtocol) {
                LoginReport.thirdLogin(context.pageName, iLoginAuth.accountType, 1, context.stayTime, "success", "")
                LoginReport.thirdLogin(context.pageName, iLoginAuth.accountType, 3, context.stayTime, "success", "")
                true
            } else suspendCancellableCoroutine { continuation ->
                LoginPrivacyConfirmDialog(context.context, context.pageName).apply {
                    // Event 3 is reported only on agreement, and then the request resumes with
                    // true.
                    setOnPrivacyAgreeCallback {
                        LoginReport.thirdLogin(context.pageName, iLoginAuth.accountType, 3, context.stayTime, "success", "")
                        continuation.resume(true)
                    }
                    setOnPrivacyDenyCallback {
                        // Denial resumes with false and reports nothing beyond event 1.
                        continuation.resume(false)
                    }

                }.show()

                // This runs right after show, so event 1 is reported while the dialog is still
                // open.
                LoginReport.thirdLogin(context.pageName, iLoginAuth.accountType, 1, context.stayTime, "success", "")
            }
        }
    }

    // Login results go straight to the context's own handler.
    onLoginResult = context.onLoginResult
}
