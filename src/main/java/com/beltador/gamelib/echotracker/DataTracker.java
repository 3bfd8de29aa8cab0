/*
 * Sends a named event with its properties to EchoTracker. The map is wrapped in an org.json
 * JSONObject, and that object is placed in the track params.
 */
package com.beltador.gamelib.echotracker;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;

import org.json.JSONObject;

import java.util.Map;

public class DataTracker {

    public static void track(String eventName, Map<String, ?> properties) {
        EchoTracker.getInstance().track(eventName, new TrackParams.Builder()
                .setProperties(new JSONObject(properties))
                .build());
    }
}
