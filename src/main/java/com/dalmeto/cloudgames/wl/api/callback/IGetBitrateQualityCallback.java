/*
 * Receives the list of BitrateData that ICloudService.getBitrateQuality delivers instead of
 * returning it.
 */
package com.dalmeto.cloudgames.wl.api.callback;

import com.dalmeto.cloudgames.wl.api.bean.BitrateData;

import java.util.List;

public interface IGetBitrateQualityCallback {
    /**
     * 回调码率质量数据
     * @param bitrates
     */
    void callback(List<BitrateData> bitrates);
}
