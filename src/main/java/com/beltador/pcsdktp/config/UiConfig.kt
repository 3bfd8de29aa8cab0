/*
 * Exposes the login UI's icons, colours, backgrounds and protocol list as read-only properties,
 * each built from the shared config with a bundled resource or colour passed alongside. Every
 * property has only a getter, so each read is evaluated again against the current config, and
 * state-based values come back as new ColorStateList or StateListDrawable objects. The context
 * used to load resources goes through adapt2 both at start-up and whenever it is reassigned.
 */
package com.beltador.pcsdktp.config

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable

import com.beltador.pcsdktp.BeltadorSDK
import com.beltador.pcsdktp.R
import com.beltador.pcsdktp.compat.AutoCropDrawable
import com.beltador.pcsdktp.utils.adapt2
import com.dalmeto.bfflogin.uiconfig.BaseUiConfig
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo
import com.dalmeto.sdk.util.application

object UiConfig : BaseUiConfig() {
    /**
     * The setter also runs every new value through adapt2, so an assigned context is never stored
     * unadapted.
     */
    override var context: Context = application.adapt2()
        set(value) {
            field = value.adapt2()
        }

    val customerServiceIcon: Drawable
        get() = drawableOr(config.customerServiceIcon, R.mipmap.real_name_customer_service)
    val customerServiceUrl: String?
        get() = config.customerServiceUrl

    val refreshIcon: Drawable
        get() = drawableOr(config.refreshIcon, R.mipmap.real_name_retry)
    val backIcon: Drawable
        get() = drawableOr(config.backIcon, R.mipmap.back)
    val background: Drawable
        get() = drawableOr(config.dialogBackground, R.drawable.pc_login_config_dialogbackground)
    val backgroundNot9Patch: Drawable
        get() = Drawable.createFromPath(config.dialogBackground) ?: context.getDrawable(R.drawable.pc_login_config_dialogbackground)!!

    val largeLogoIcon: Drawable
        get() = drawableOr(config.largeLogoIcon, R.mipmap.logo)
    val exitIcon: Drawable
        get() = drawableOr(config.exitIcon, R.mipmap.close)

    val buttonColor: Int
        get() = colorOrValue(config.buttonColor, 0xFFC36C5A)

    val sendCodeColor: ColorStateList
        get() = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(buttonColor, 0xFFC1C1C1.toInt())
        )
    val sendCodeDrawable: Drawable
        get() = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_enabled), config.verifyCodeBackground.drawableOr {
                // tint calls setTint on the drawable it is given and returns that same object.
                getDrawable(R.drawable.pc_login_config_getcode).tint(buttonColor)
            })
            // This entry is added after the enabled state because StateListDrawable also takes the
            // first matching entry, and the empty set matches every state.
            addState(intArrayOf(), getDrawable(R.drawable.pc_login_config_getcode_disabled))
        }

    val loginButtonColor: ColorStateList
        get() = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(colorOrValue(config.loginButtonColor, Color.WHITE.toLong()), Color.WHITE)
        )
    val loginButtonColorValue: Int
        get() = colorOrValue(config.loginButtonColor, Color.WHITE.toLong())
    val buttonBackground: Drawable
        get() = stateListDrawable(
            intArrayOf(android.R.attr.state_enabled) to drawableOr(
                config.buttonBackground,
                R.drawable.pc_login_config_buttonbackground
            ),
            intArrayOf() to drawableOr(
                config.unclickableButtonBackground,
                R.drawable.pc_login_config_unclickablebuttonbackground
            )
        )

    val protocolCheckDrawable: Drawable
        get() = stateListDrawable(
            intArrayOf(android.R.attr.state_activated) to drawableOr(config.agreeIcon, R.mipmap.protocol_select),
            intArrayOf(android.R.attr.state_checked) to drawableOr(config.agreeIcon, R.mipmap.protocol_select),
            intArrayOf() to drawableOr(config.disagreeIcon, R.mipmap.protocol_unselect),
        )

    val protocols: List<ProtocolInfo>
        get() = config.protocolMap ?: BeltadorSDK.getProtocols().map { ProtocolInfo(it.name, it.url) }

    val protocolLinkColor: Int
        get() = colorOrValue(config.protocolColor, 0xFF666666)
    val protocolCommonColor: Int
        get() = colorOrValue(config.protocolCommonColor, 0xFF999999)

    val accountDeleteIcon: Drawable
        get() = config.accountDeleteIcon.drawableOr { getDrawable(R.mipmap.delete_account) }

    val emailIcon: Drawable
        get() = drawableOr(config.emailIcon, R.mipmap.account_email)
    val phoneIcon: Drawable
        get() = drawableOr(config.phoneIcon, R.mipmap.account_phone)
    val guestIcon: Drawable
        get() = drawableOr(config.guestIcon, R.mipmap.account_guest)
    val loginTipBackground: Drawable
        get() = drawableOr(config.loginTipBackground, R.drawable.login_success_bg)
    val accountOrder: IntArray?
        get() = config.accountOrder

    private fun Drawable.tint(color: Int) = apply { this.setTint(color) }
    /**
     * Only a BitmapDrawable is wrapped in AutoCropDrawable with the given ratio; any other
     * drawable is returned unchanged.
     */
    private fun Drawable.crop(aspectRatio: Float) =
        if (this is BitmapDrawable) AutoCropDrawable(this, aspectRatio) else this
}
