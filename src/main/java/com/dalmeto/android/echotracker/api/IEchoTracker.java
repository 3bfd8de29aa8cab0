/*
 * Tracker contract: initialize applies a channel's config, track sends structured properties, and
 * trackLegacy sends raw log text.
 */
package com.dalmeto.android.echotracker.api;

import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.config.Config;

public interface IEchoTracker {

    void initialize(String channel, Config config);

    void track(String eventName, TrackParams params);

    void trackLegacy(String eventName, LegacyParams params);
}
