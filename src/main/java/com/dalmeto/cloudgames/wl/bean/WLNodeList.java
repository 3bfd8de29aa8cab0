/*
 * Gson model that reads the nodeResult array into a list of ItemServerNode; the list stays null if
 * the key is missing.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WLNodeList {
    @SerializedName("nodeResult")
    private List<ItemServerNode> nodeResult;

    public List<ItemServerNode> getNodeResult() {
        return nodeResult;
    }

    public void setNodeResult(List<ItemServerNode> nodeResult) {
        this.nodeResult = nodeResult;
    }
}
