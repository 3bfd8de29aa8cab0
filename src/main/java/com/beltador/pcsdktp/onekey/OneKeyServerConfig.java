/*
 * Holds style and protocol settings for the one-key login dialogs. Fastjson fills it from an asset
 * through its public fields and setProtocols, and any field the JSON omits keeps its declared
 * default. Colors are hex strings without '#' that the accessor methods turn into ints.
 */
package com.beltador.pcsdktp.onekey;

import android.graphics.Color;

import com.beltador.pcsdktp.BeltadorSDK;

import java.util.List;

public class OneKeyServerConfig {
    private static final String DEFAULT_PRIVACY_COLOR = "2D2D2D";
    private static final String DEFAULT_NUMBER_COLOR = "2D2D2D";
    private static final String DEFAULT_PRIVACY_LINK_COLOR = "ED5B59";
    public String userProtocolUrl = "https://www.studio.example/contract.html";
    // 隐私协议
    public String privacyPolicyUrl = "https://www.studio.example/privacy.html";
    // 儿童隐私
    public String childPrivacyPolicyUrl = "https://www.studio-global.example/childrenPrivacy_hw.html";
    //协议前文案
    public String privacyBeforeText = "勾选即代表您同意";
    //协议颜色
    public String privacyColor = DEFAULT_PRIVACY_COLOR;
    //协议链接颜色
    public String privacyLinkColor = DEFAULT_PRIVACY_LINK_COLOR;
    public int privacyTextSize = 12;
    //手机号字体大小
    public int phoneNumberTextSize = 16;
    public String phoneNumberTextColor = DEFAULT_NUMBER_COLOR;

    /**
     * Prepends '#', so "ED5B59" becomes #ED5B59. A null, malformed or unsupported value makes
     * Color.parseColor throw, and the given default is parsed instead.
     */
    public static int parseColor(String color, String defaultColor) {
        try {
            return Color.parseColor("#" + color);
        } catch (Exception e) {
            return Color.parseColor("#" + defaultColor);
        }
    }

    public int privacyColor() {
        return parseColor(privacyColor, DEFAULT_PRIVACY_COLOR);
    }

    public int privacyLinkColor() {
        return parseColor(privacyLinkColor, DEFAULT_PRIVACY_LINK_COLOR);
    }

    public int phoneNumberTextColor() {
        return parseColor(phoneNumberTextColor, DEFAULT_NUMBER_COLOR);
    }

    private List<Protocol> protocols;

    /**
     * Only a missing list falls back to the SDK-wide protocols; an empty list from the JSON is
     * returned as is.
     */
    public List<Protocol> getProtocols() {
        if (protocols == null) {
            return BeltadorSDK.getProtocols();
        }
        return protocols;
    }

    public void setProtocols(List<Protocol> protocols) {
        this.protocols = protocols;
    }

}
