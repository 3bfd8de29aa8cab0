/*
 * Completes a password login for a LoginHistoryDialog and drives the dialog's success or failure
 * path from the server callback. Failures go to the dialog's own loginFailed function, which is
 * looked up at runtime by Kotlin reflection as the first declared function with that name and
 * called with false followed by the code and message. If no such function exists, first throws
 * NoSuchElementException. On success the result is stored, handed to LoginStepManager and
 * reported, and the dialog is dismissed once login continues.
 */
package com.beltador.pcsdktp.utils

import android.os.SystemClock
import com.beltador.compat.SdkVersion
import com.beltador.eki_library.log.PGLog
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.Plugin.PCAnalyse
import com.beltador.gamelib.utils.ToastUtils
import com.beltador.pcsdktp.paperlogin.AccountDAO
import com.beltador.pcsdktp.paperlogin.LoginReport
import com.beltador.pcsdktp.paperlogin.LoginStepManager
import com.beltador.pcsdktp.paperlogin.dialog.LoginHistoryDialog
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.sdk.risk.ErrorCode
import kotlin.reflect.full.declaredFunctions

object AccountMigrate {

    // 通过反射调用 LoginHistoryDialog 中声明的 loginFailed
    val LoginHistoryDialog.loginFailed: (Int, String) -> Unit
        get() = { code: Int, msg: String ->
            LoginHistoryDialog::class.declaredFunctions
                .first { it.name == "loginFailed" }
                .call(this, false, code, msg)
        }

    /**
     * Does nothing when password is null or empty, so no request is sent and loginFailed is not
     * called in that case.
     */
    fun LoginHistoryDialog.processAccountMigrated(
        password: String?,
        account: String?,
        accountType: Int,
        mCreateTime: Long,
    ) {
        val pwd = password
        if (!pwd.isNullOrEmpty()) {
            LoginServiceManager.getUserService().passwordLogin(
                account,
                pwd,
                LoginStepManager.getDevicePush(),
                DALREMEX.getInstance().assembledRegion
            ) {
                // Code 0 is success. Any exception thrown while storing, reporting or moving to
                // the next step is shown as a client error, and loginFailed then receives code 0,
                // because it.code is still the success code.
                if (it.code == 0) {
                    try {
                        val data = it.data
                        AccountDAO.updateAccount(data)
                        LoginStepManager.setAuthLoginData(data)
                        if (SdkVersion.gt("1.8.9")) {
                            PCAnalyse.getInstance()
                                .routerReport("Login", "success", "", accountType, 2)
                        }
                        // A create time of 0 marks an auto login. Otherwise the duration is
                        // counted in whole seconds since creation: created at 10000 ms and
                        // finished at 25500 ms gives (25500 - 10000) / 1000 = 15.
                        when (mCreateTime) {
                            0L -> LoginReport.event(
                                "autoLogin",
                                "autoLogin_commit_login",
                                1,
                                0L,
                                "success",
                                "{\"nid\":\"${data?.nid}\"}"
                            )

                            else -> LoginReport.event(
                                "fastLogin",
                                "fastLogin_commit_click",
                                1,
                                (SystemClock.elapsedRealtime() - mCreateTime) / 1000,
                                "success",
                                "{\"nid\":\"${data?.nid}\"}"
                            )
                        }
                        // loginNext receives the dialog's context, so it runs before dismiss.
                        LoginStepManager.loginNext(context, account, data)
                        dismiss()
                    } catch (e: Exception) {
                        ToastUtils.dzCenterToast(context, "登录失败【客户端异常】")
                        loginFailed.invoke(it.code, "登录失败【客户端异常】")
                    }
                } else {
                    PGLog.d("login failed: ${it.code} ${it.info}")
                    val msg = RetCodeMsgUtils.getMsgFromCode(it.code, it.info)
                    // A cancelled check skips the toast and the failure report, but loginFailed
                    // below is still called.
                    if (ErrorCode.CHECK_CANCEL.value != it.code) {
                        ToastUtils.dzCenterToast(context, msg)
                        if (SdkVersion.gt("1.8.9")) {
                            PCAnalyse.getInstance().routerReport(
                                "Login",
                                "fail",
                                it.info,
                                accountType,
                                2,
                            )
                        }
                    }
                    loginFailed.invoke(it.code, msg!!)
                }
            }
        }
    }
}
