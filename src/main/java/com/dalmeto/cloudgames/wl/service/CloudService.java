/*
 * Implements ICloudService by handing each call to the static WLXSdk, GameActivity or
 * BitrateManager code, so it holds no state of its own. The one method that adds logic,
 * getSelectedServerNode, copies the SDK's selected node into a ServerNode, or supplies a fixed
 * default node when none is selected.
 */
package com.dalmeto.cloudgames.wl.service;

import com.dalmeto.cloudgames.wl.GameActivity;
import com.dalmeto.cloudgames.wl.WLXSdk;
import com.dalmeto.cloudgames.wl.api.ICloudService;
import com.dalmeto.cloudgames.wl.api.bean.BitrateData;
import com.dalmeto.cloudgames.wl.api.bean.ServerNode;
import com.dalmeto.cloudgames.wl.api.callback.IBitrateChangedListener;
import com.dalmeto.cloudgames.wl.api.callback.IGetBitrateQualityCallback;
import com.dalmeto.cloudgames.wl.bean.ItemServerNode;

public class CloudService implements ICloudService {
    @Override
    public ServerNode getSelectedServerNode() {
        ItemServerNode wlNode = WLXSdk.getSelectedServerNode();
        // A new ServerNode is built on every call, so changes a caller makes to it do not reach
        // the SDK.
        ServerNode pppcNode = new ServerNode();
        if (wlNode != null) {
            pppcNode.setNodeId(wlNode.getNodeId());
            pppcNode.setNodeName(wlNode.getNodeName());
            pppcNode.setNodeAlias(wlNode.getNodeAlias());
        } else {
            // With no node selected, callers get this fixed id and default name rather than null.
            pppcNode.setNodeId("1001000");
            pppcNode.setNodeName("默认节点");
            pppcNode.setNodeAlias("默认节点");
        }

        return pppcNode;
    }

    @Override
    public void exit() {
        WLXSdk.exit();
    }

    @Override
    public boolean isGameStarted() {
        return GameActivity.isGameStarted();
    }

    @Override
    public void setBitrateRange(int min, int max) {
        BitrateManager.setBitrateRange(min, max);
    }

    @Override
    public void getBitrateQuality(IGetBitrateQualityCallback callback) {
        BitrateManager.getAllBitrates(callback);
    }

    @Override
    public void setBitrateChangedListener(IBitrateChangedListener listener) {
        BitrateManager.setBitrateChangedListener(listener);
    }

    @Override
    public BitrateData getCurrentBitrate() {
        return BitrateManager.getCurrentBitrate();
    }
}
