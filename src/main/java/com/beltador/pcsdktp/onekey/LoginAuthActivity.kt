/*
 * Extends the CM auth activity. It applies the protocol checkbox setup on create, marks the login
 * dedup when attached and clears it when detached. A flag set in finish separates a normal finish
 * from any other detach; only the latter sends CANCEL to the youth login route.
 */
package com.beltador.pcsdktp.onekey

import android.os.Bundle

import com.cmic.sso.sdk.view.LoginAuthActivity as CMLoginAuthActivity
import com.beltador.pcsdktp.BeltadorSDK
import com.dalmeto.pcsdktp.xsdk.PRouterCompat

import java.util.concurrent.atomic.AtomicBoolean

class LoginAuthActivity : CMLoginAuthActivity() {
    /**
     * Set only in finish and read on detach.
     */
    private val fromFinish = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        oneKeyLoginSetting()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        oneKeyStart()
    }

    override fun finish() {
        super.finish()
        fromFinish.set(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        oneKeyFinish()
        // Detached without finish having run, so the login is reported as cancelled.
        if (!fromFinish.get()) {
            PRouterCompat.callback("papersdk://api/account/youth/login", BeltadorSDK.CANCEL)
        }
    }

    // Back presses are ignored on the auth page
    override fun onBackPressed() {
    }
}
