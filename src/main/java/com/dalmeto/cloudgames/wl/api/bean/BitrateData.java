/*
 * Gson reads order and the extra object, and the setter lets the tier be replaced after parsing.
 */
package com.dalmeto.cloudgames.wl.api.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One "Cloud_Game_Bitrate" entry of the game config; the tier itself is in "extra".
 */
public class BitrateData {
    @SerializedName("order")
    private int order;
    /**
     * An absent extra leaves bitrateQuality null, and an absent order reads as 0.
     */
    @SerializedName("extra")
    private BitrateQuality bitrateQuality;

    public int getOrder() {
        return order;
    }

    public BitrateQuality getBitrateQuality() {
        return bitrateQuality;
    }

    public void setBitrateQuality(BitrateQuality bitrateQuality) {
        this.bitrateQuality = bitrateQuality;
    }
}
