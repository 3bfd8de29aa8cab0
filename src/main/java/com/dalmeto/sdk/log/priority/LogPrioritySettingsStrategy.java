/*
 * Strategy link that reads the global setting "log.tag." + Log.TAG through the context from
 * Apps.getContext and parses it with parsePriority.
 */
package com.dalmeto.sdk.log.priority;

import android.content.Context;
import android.provider.Settings;

import com.dalmeto.sdk.log.Log;
import com.dalmeto.sdk.log.LogPriorityStrategy;
import com.dalmeto.sdk.util.Apps;

/**
 * Reads {@code log.tag.<TAG>} from the global settings ({@code adb shell settings put global log.tag.DALREMEX DEBUG}).
 */
public class LogPrioritySettingsStrategy extends LogPriorityStrategy {

    @Override
    protected int getPriority() {
        try {
            Context context = Apps.getContext();
            // Settings.Global.getString gives null for an unset key, which parsePriority turns
            // into -1, so the next link is asked.
            return parsePriority(Settings.Global.getString(context.getContentResolver(), "log.tag." + Log.TAG));
        } catch (Throwable t) {
            return -1;
        }
    }
}
