/*
 * Fetches the bitrate tiers from the local server's game config through BitrateManager's callback,
 * then sets a range and checks the current tier and its switch toast.
 */
package com.dalmeto.cloudgames.wl.service;

import static org.junit.Assert.assertEquals;

import com.dalmeto.bffconfig.BffConfigService;
import com.dalmeto.cloudgames.wl.api.bean.BitrateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalBff;

/**
 * The bitrate tiers come from the game config, highest first; choosing one sets the stream's range.
 */
@RunWith(RobolectricTestRunner.class)
public class BitrateTiersTest {

    @Test
    public void tiersFromTheGameConfig() throws Exception {
        // Points the config service at the local server before the tiers are asked for.
        BffConfigService.init(LocalBff.server().url());
        AtomicReference<List<BitrateData>> tiers = new AtomicReference<>();
        BitrateManager.getAllBitrates(tiers::set);
        // await waits until the callback has stored the list.
        List<BitrateData> all = LocalBff.await(tiers::get);
        assertEquals(2, all.size());
        // The server's config gives two tiers, with the highest first and a max of 12000.
        assertEquals(12000, all.get(0).getBitrateQuality().getMax());

        // A 4000 to 8000 range selects the tier whose min is 4000, and its toast text is the one
        // compared below.
        BitrateManager.setBitrateRange(4000, 8000);
        assertEquals(4000, BitrateManager.getCurrentBitrate().getBitrateQuality().getMin());
        assertEquals("已切换到标清", BitrateManager.getCurrentSwitchToastText());
    }
}
