/*
 * Parsed from MediaControlData.strategy_content; every multilingual value is a list of DynamicText
 * with one entry per language.
 */
package com.dalremex.share.core.model;

import java.util.List;

/**
 * The strategy of a scene: the panel template, its pictures and texts, and its channels.
 */
public class StrategyContent {
    public String templateCode;
    public List<SocialMediaContent> socialMediaContent;
    public List<DynamicText> sensitiveText;
    /**
     * Integer rather than int, so a missing key stays null instead of reading as 0.
     */
    public Integer sensitiveVisible;
    public Integer showSavePic;
    public List<DynamicText> shareBackgroundPic;
    public List<DynamicText> panelBackgroundPic;
    public List<DynamicParam> dynamicParams;

    /**
     * A picture element (official_logo, official_qrcode, role_avatar) or text element
     * (role_nickname, role_id) of the picture.
     */
    public static class DynamicParam {
        public String name;
        public List<DynamicText> value;
        /**
         * Primitive ints, so an absent key reads as 0.
         */
        public int width;
        public int height;
        public int sensitive;
        public int textSize;
        /**
         * Starts as a non-null string, so getFormatColor can be called on it without a null check.
         */
        public String textColor = "";
    }
}
