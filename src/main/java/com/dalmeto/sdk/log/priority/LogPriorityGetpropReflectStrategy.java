/*
 * Strategy link that reads the system property "log.tag." + Log.TAG. android.os.SystemProperties
 * is not public API, so it is reached by reflection, with "" as the default when the property is
 * unset.
 */
package com.dalmeto.sdk.log.priority;

import com.dalmeto.sdk.log.Log;
import com.dalmeto.sdk.log.LogPriorityStrategy;

/**
 * Reads {@code log.tag.<TAG>} from the system properties ({@code adb shell setprop log.tag.DALREMEX DEBUG}).
 */
public class LogPriorityGetpropReflectStrategy extends LogPriorityStrategy {

    @Override
    protected int getPriority() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object value = c.getMethod("get", String.class, String.class).invoke(null, "log.tag." + Log.TAG, "");
            // An unset property comes back as "", which parsePriority maps to -1, so the next link
            // is asked.
            return parsePriority((String) value);
        } catch (Throwable t) {
            return -1;
        }
    }
}
