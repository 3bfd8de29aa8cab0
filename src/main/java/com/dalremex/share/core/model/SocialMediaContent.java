/*
 * A strategy channel mapped from JSON. Its three name parts, joined by underscores, form the key
 * that ShareTypeUtils.TYPE_MAP turns into a share type, so their spelling must match that map
 * exactly.
 */
package com.dalremex.share.core.model;

import java.util.List;

/**
 * One channel of a strategy; mediaChannel_interactionType_interactionParamType names it
 * ("WeChat_Share_Chat_Image").
 */
public class SocialMediaContent {
    public String mediaChannel;
    public String interactionType;
    public String interactionParamType;
    /**
     * One image per language, as DynamicText pairs.
     */
    public List<DynamicText> image;
    public InteractionParams interactionParams;

    public static class InteractionParams {
        public ActiveUrl activeUrl;
        public MultiLanguageShareData shareData;
    }

    public static class ActiveUrl {
        public String activeSchemaUrl;
        public String activeDeepLink;
    }
}
