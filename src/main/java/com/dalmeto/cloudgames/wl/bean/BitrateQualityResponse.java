/*
 * Gson model for a response whose gameConfigEntries array is read into a list of BitrateData; when
 * the key is absent the list stays null.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;
import com.dalmeto.cloudgames.wl.api.bean.BitrateData;

import java.util.List;

public class BitrateQualityResponse {

    @SerializedName("gameConfigEntries")
    private List<BitrateData> bitrateDataList;

    public List<BitrateData> getBitrateDataList() {
        return bitrateDataList;
    }

    public void setBitrateDataList(List<BitrateData> bitrateDataList) {
        this.bitrateDataList = bitrateDataList;
    }
}
