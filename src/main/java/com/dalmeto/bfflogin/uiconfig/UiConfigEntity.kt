/*
 * A plain mutable holder with no logic. Every property defaults to null, and colors and image
 * paths stay raw strings that nothing here validates or parses.
 */
package com.dalmeto.bfflogin.uiconfig

import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo

/**
 * The login skin a game sends on the login UI-config route: image paths, colors and protocols.
 * Every field is optional; an absent one keeps the bundled look.
 */
class UiConfigEntity {
    var customerServiceIcon: String? = null
    var customerServiceUrl: String? = null
    var refreshIcon: String? = null
    var backIcon: String? = null
    var dialogBackground: String? = null
    var largeLogoIcon: String? = null
    var exitIcon: String? = null
    var buttonColor: String? = null
    var verifyCodeBackground: String? = null
    var loginButtonColor: String? = null
    var buttonBackground: String? = null
    var unclickableButtonBackground: String? = null
    var agreeIcon: String? = null
    var disagreeIcon: String? = null
    /**
     * Two protocol lists sit side by side, structured ProtocolInfo entries and plain strings, and
     * nothing here keeps them in step.
     */
    var protocolMap: List<ProtocolInfo>? = null
    var protocols: List<String>? = null
    var protocolColor: String? = null
    var protocolCommonColor: String? = null
    var accountDeleteIcon: String? = null
    var emailIcon: String? = null
    var phoneIcon: String? = null
    var guestIcon: String? = null
    var loginTipBackground: String? = null
    /**
     * A primitive int array; it stays null when the config sends no order.
     */
    var accountOrder: IntArray? = null
}
