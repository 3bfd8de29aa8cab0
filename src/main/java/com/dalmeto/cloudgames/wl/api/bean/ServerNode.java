/*
 * A cloud game server node with an id, a name and an alias. The fields carry no Gson names, so
 * under Gson's default naming the JSON keys are the field names themselves.
 */
package com.dalmeto.cloudgames.wl.api.bean;

public class ServerNode {
    private String nodeId;
    private String nodeName;
    private String nodeAlias;

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getNodeAlias() {
        return nodeAlias;
    }

    public void setNodeAlias(String nodeAlias) {
        this.nodeAlias = nodeAlias;
    }
}
