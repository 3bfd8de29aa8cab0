/*
 * Chooses an ImageView icon for an account type: the built-in UiConfig icons for types 1 to 3,
 * otherwise the icon of the registered ILoginAuth whose accountType matches, loaded as a drawable
 * resource.
 */
@file:JvmName("IconUtilKt")

package com.beltador.pcsdktp.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.beltador.pcsdktp.config.UiConfig
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.util.context

private fun Int.getAccountDrawableByType(): Drawable? {
    val drawable = when (this) {
        1 -> UiConfig.phoneIcon
        2 -> UiConfig.emailIcon
        3 -> UiConfig.guestIcon
        else -> null
    }
    // Also reached for types 1 and 2 when their UiConfig icon is null. When no auth matches or the
    // matching auth has no icon, guestIcon is used.
    if (drawable == null) {
        val auth =
            XInterfaceManager.getInstances(ILoginAuth::class.java).firstOrNull { auth -> auth.accountType == this }
        val drawable1 = auth?.displayInfo?.icon?.let {
            context.getDrawable(it)
        }
        return drawable1 ?: UiConfig.guestIcon
    }
    return drawable
}

fun ImageView.setAccountIcon(type: Int) {
    setImageDrawable(type.getAccountDrawableByType())
}
