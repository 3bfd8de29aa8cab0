/*
 * Shared helpers for both auth activities. oneKeyLoginSetting finds the auth SDK's views by
 * resource name and left-aligns the protocol checkbox. When the config value is "1", it ties the
 * login view's activated state to the checkbox, and it reports every check change. oneKeyStart and
 * oneKeyFinish mark and unmark the activity in the login dedup, so they are called as a pair.
 */
@file:JvmName("SDKLoginAuthActivityKt")

package com.beltador.pcsdktp.onekey

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout

import com.beltador.gamelib.DALREMEX
import com.dalmeto.sdk.base.utils.ResUtils
import com.beltador.pcsdktp.compat.dedup.DeDup
import com.beltador.pcsdktp.paperlogin.LoginReport

/**
 * Resolves the id by name in the app package at runtime, so the named view must exist in the
 * current layout.
 */
private fun <T : View> Activity.findViewByIdName(
    idName: String
): T {
    val view: View = findViewById(
        resources.getIdentifier(idName, "id", packageName)
    )
    // The cast is unchecked, so the caller's type argument must match the real view type.
    @Suppress("UNCHECKED_CAST")
    return view as T
}

/**
 * 一键登录页面协议选择配置
 */
internal fun Activity.oneKeyLoginSetting() {
    val app = DALREMEX.getInstance().application
    /**
     * 为 "1" 时登录按钮的激活状态跟随协议勾选状态
     */
    val confirmPageType =
        ResUtils.getStringConfig(app, "ONE_KEY_LOGIN_CONFIRM_TYPE")

    //绑定操作区布局，实现了CheckBox对齐
    val loginView =
        this.findViewByIdName<ViewGroup>("authsdk_login_view")
    val protocolView =
        this.findViewByIdName<ViewGroup>("authsdk_protocol_view")
    val checkBoxView =
        this.findViewByIdName<View>("authsdk_checkbox_view")

    // The checkbox is expected as the first child of the holder, with FrameLayout layout params.
    if (checkBoxView is ViewGroup) {
        val child = checkBoxView.getChildAt(0)
        ((child.layoutParams) as FrameLayout.LayoutParams).gravity =
            Gravity.LEFT
        // If that child is not a CheckBox, setup stops and no listener is attached.
        child as? CheckBox ?: return
        // Syncs the login view with the initial check state before any change.
        if (TextUtils.equals("1", confirmPageType)) {
            loginView.isActivated = child.isChecked
        }
        child.setOnCheckedChangeListener { _, isChecked ->
            if (TextUtils.equals("1", confirmPageType)) {
                loginView.isActivated = isChecked
            }
            // Logs "argee" when checked and "rejectProt" when unchecked.
            LoginReport.event(
                "automatic",
                "automatic_argeeProt_click",
                1,
                0,
                if (isChecked) "argee" else "rejectProt",
                ""
            )
        }
    }
}

internal fun Activity.oneKeyStart() {
    // Paired with oneKeyFinish.
    DeDup.LOGIN.remark(this)
}

internal fun Activity.oneKeyFinish() {
    DeDup.LOGIN.unRemark(this)
}
