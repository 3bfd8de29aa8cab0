/*
 * Service contract, extending XService, for a cloud game session: read the current bitrate, the
 * selected server node and whether the game has started, bound and watch the bitrate, and exit.
 */
package com.dalmeto.cloudgames.wl.api;

import com.dalmeto.cloudgames.wl.api.bean.BitrateData;
import com.dalmeto.cloudgames.wl.api.bean.ServerNode;
import com.dalmeto.cloudgames.wl.api.callback.IBitrateChangedListener;
import com.dalmeto.cloudgames.wl.api.callback.IGetBitrateQualityCallback;
import com.dalmeto.sdk.core.service.XService;

public interface ICloudService extends XService {

    BitrateData getCurrentBitrate();

    ServerNode getSelectedServerNode();

    boolean isGameStarted();

    void setBitrateRange(int min, int max);

    /**
     * Returns nothing; the list of BitrateData arrives through the callback instead.
     */
    void getBitrateQuality(final IGetBitrateQualityCallback callback);

    void setBitrateChangedListener(IBitrateChangedListener listener);

    void exit();
}
