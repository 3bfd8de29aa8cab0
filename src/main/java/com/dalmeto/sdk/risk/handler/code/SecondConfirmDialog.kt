/*
 * Second-verification dialog that inflates a fixed layout and exposes its tips, retry and ok text
 * views for the builder to fill in. Through BaseRiskDialog's hooks it reports the start and end of
 * second verification to the optional dispatcher.
 */
package com.dalmeto.sdk.risk.handler.code

import android.content.Context
import android.widget.TextView
import com.dalmeto.sdk.risk.R
import com.dalmeto.sdk.risk.RiskEventDispatcher

class SecondConfirmDialog(context: Context,
                          baseWidth: Int = 360)
    : BaseRiskDialog(context, baseWidth = baseWidth) {

    val tips : TextView
    val retry : TextView
    val ok : TextView

    init {
        // The content view must be set before the lookups, because the non-null vals cannot hold a
        // missing view.
        setContentView(R.layout.pppc_risk_second_verify)
        tips = findViewById(R.id.pppc_risk_tips)
        retry = findViewById(R.id.pppc_risk_retry)
        ok = findViewById(R.id.pppc_risk_ok)
    }

    override fun onShowing() {
        dispatcher?.onSecondVerifyStart()
    }

    override fun onClosing() {
        dispatcher?.onSecondVerifyEnd()
    }
}
