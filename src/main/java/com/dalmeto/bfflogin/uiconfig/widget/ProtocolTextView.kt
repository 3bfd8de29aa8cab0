/*
 * A TextView that shows text built from a ProtocolContext and lets link spans in it respond to
 * taps. Setting protocolContext rebuilds the text and applies the context's common color. The init
 * block assigns a default context, so that setter runs once at construction.
 */
package com.dalmeto.bfflogin.uiconfig.widget

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView
import com.dalmeto.bfflogin.uiconfig.protocol.ProtocolContext
import com.dalmeto.sdk.util.ui.dp

class ProtocolTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr) {

    var protocolContext: ProtocolContext = ProtocolContext()
        set(value) {
            field = value
            val content = value.buildProtocol()
            text = content
            setTextColor(value.protocolCommonColor())
        }

    init {
        // Link movement makes clickable spans respond to taps. A transparent highlight hides the
        // background drawn on a pressed span.
        setHighlightColor(Color.TRANSPARENT)
        movementMethod = LinkMovementMethod.getInstance()
        protocolContext = ProtocolContext()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Adds one dp to the normal measured height; for example, 40px becomes 43px at density 3.
        setMeasuredDimension(measuredWidth, measuredHeight + dp(1))
    }

}
