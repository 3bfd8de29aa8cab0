/*
 * Shows the deny screen: it inflates its layout, exposes the tips text and close view to callers,
 * and reports start and end to the dispatcher.
 */
package com.dalmeto.sdk.risk.handler.code

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalmeto.sdk.risk.R

class DenyDialog(context: Context, baseWidth: Int = 360) : BaseRiskDialog(context, baseWidth = baseWidth) {

    val tips: TextView
    val close: View

    init {

        setContentView(R.layout.pppc_risk_deny_verify)
        tips = findViewById(R.id.pppc_risk_tips)
        close = findViewById(R.id.pppc_risk_close)
    }

    /**
     * Called through the base show and dismiss wrappers.
     */
    override fun onShowing() {
        dispatcher?.onDenyStart()
    }

    override fun onClosing() {
        dispatcher?.onDenyEnd()
    }


}
