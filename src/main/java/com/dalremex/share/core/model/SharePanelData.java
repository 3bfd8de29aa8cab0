/*
 * The request model, nested the way its JSON arrives: the scene code at the top, the panel's
 * pictures and player card under panelResource, and an optional share.
 */
package com.dalremex.share.core.model;

/**
 * What papersdk://api/share/panel asks for: the scene, the caller's pictures and player, and an
 * optional share that replaces the strategy's.
 */
public class SharePanelData {
    public String sceneCode;
    public PanelResource panelResource;
    /**
     * Null when the caller leaves the share to the scene's strategy.
     */
    public XShareData shareData;

    /**
     * Static nested classes, so a JSON parser can create them without an outer instance.
     */
    public static class PanelResource {
        public String shareBackgroundPic;
        public String panelBackgroundPic;
        public String qrCodeUrl;
        public String clipboardCode;
        public IndividualInfo individualInfo;
    }

    public static class IndividualInfo {
        public String avatar;
        public String nickname;
        public String id;
    }
}
