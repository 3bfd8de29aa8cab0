/*
 * Default item factory. A disabled auth gets no view. When the types list holds exactly one entry,
 * the auth becomes a 12sp text label in UIConfig's button colour. Otherwise it becomes a square
 * icon that fills its slot.
 */
package com.dalmeto.bfflogin.login_type

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalmeto.bfflogin.login_type.internal.UIConfig
import com.dalmeto.bfflogin.login_type.widget.impl.SquareImageView
import com.dalmeto.sdk.util.ui.sp

internal class LoginTypeItemFactoryImpl : LoginTypeItemFactory {
    override fun create(
        context: Context,
        auth: ILoginAuth,
        index: Int,
        types: List<ILoginAuth>
    ): View? {
        val displayInfo = auth.displayInfo
        return if (displayInfo.enable) {
            // Only the list size is checked, not how many entries are enabled. For example, a
            // two-entry list with one disabled auth still gets an icon for the enabled one.
            if (types.size == 1) TextView(context).let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.context.sp(12f))
                it.setTextColor(UIConfig.buttonColor)
                // description is an Int, so this overload treats it as a string resource id.
                it.setText(auth.displayInfo.description)
                // -2 is WRAP_CONTENT for both width and height, so the label sizes to its text.
                it.layoutParams = LinearLayout.LayoutParams(-2, -2)
                it
            } else SquareImageView(context).also {
                it.scaleType = ImageView.ScaleType.FIT_XY
                it.setImageResource(displayInfo.icon)
                // -1 is MATCH_PARENT, so the icon stretches over the space the parent gives it.
                it.layoutParams = LinearLayout.LayoutParams(-1, -1)
            }
        } else null
    }

}
