/*
 * Gson model of one node list entry with its ping; selected is local UI state.
 */
package com.dalmeto.cloudgames.wl.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One node of the SDK's node list ("nodeResult"), with its measured ping in ms.
 */
public class ItemServerNode {
    @SerializedName("nodeId")
    private String nodeId;
    @SerializedName("nodeName")
    private String nodeName;
    @SerializedName("nodeAlias")
    private String nodeAlias;
    /**
     * An absent ping reads as 0, which looks like the fastest node.
     */
    @SerializedName("pingResult")
    private int pingResult;
    /**
     * transient, so Gson neither reads nor writes it; every parsed node starts unselected.
     */
    private transient boolean selected;

    public String getNodeId() {
        return nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeAlias() {
        return nodeAlias;
    }

    public int getPingResult() {
        return pingResult;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
