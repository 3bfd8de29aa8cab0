/*
 * Parses a JSON command from the game and, depending on "type", either starts a repeating
 * vibration through VibratorManager with five numeric parameters or stops it, answering success or
 * -4 "params error".
 */
package com.dalmeto.cloudgames.wl.handler;

import android.content.Context;
import android.text.TextUtils;

import com.dalmeto.cloudgames.wl.CloudBridge;
import com.dalmeto.sdk.bff.internal.GsonUtil;

import java.util.Map;

public class VibratorHandler {

    public static void handle(final String callbackId, final String params, final Context context) {
        if (TextUtils.isEmpty(params)) {
            CloudBridge.callback(callbackId, -4, "params error");
            return;
        }
        // Every number is read through String.valueOf and then parsed, so both 3 and 3.0 in the
        // JSON are accepted.
        final Map<String, Object> paramMap = GsonUtil.getGson().fromJson(params, Map.class);

        // "type" is matched without regard to case; a missing "type" becomes the string "null" and
        // falls through to -4.
        String action = String.valueOf(paramMap.get("type"));
        if ("open_vibrator".equalsIgnoreCase(action)) {
            // In VibratorManager, amplitude picks the pattern (1 medium, 2 heavy, anything else
            // light), time and groupTime are repeat counts, and frequency and groupFrequency are
            // wait times in seconds.
            int amplitude = (int) Double.parseDouble(String.valueOf(paramMap.get("amplitude")));
            float frequency = Float.parseFloat(String.valueOf(paramMap.get("frequency")));
            long time = (long) Double.parseDouble(String.valueOf(paramMap.get("time")));
            float groupFrequency = Float.parseFloat(String.valueOf(paramMap.get("groupFrequency")));
            long groupTime = (long) Double.parseDouble(String.valueOf(paramMap.get("groupTime")));
            VibratorManager.play(context, amplitude, frequency, time, groupFrequency, groupTime);
            CloudBridge.callbackSuccess(callbackId);
        } else if ("stop_vibrator".equalsIgnoreCase(action)) {
            VibratorManager.Stop();
            CloudBridge.callbackSuccess(callbackId);
        } else {
            CloudBridge.callback(callbackId, -4, "params error");
        }
    }

}
