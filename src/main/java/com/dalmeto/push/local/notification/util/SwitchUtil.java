/*
 * Holds two report switches that can be read from any thread, and refreshes them from the compat
 * server config when updateServerConfigCompat runs.
 */
package com.dalmeto.push.local.notification.util;

import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.entities.ServerConfigCompat;

/**
 * The server switches for reporting notification requests and cancels; both are on until the
 * server config says otherwise.
 */
public class SwitchUtil {
    private static volatile boolean reportRequest = true;
    private static volatile boolean reportCancel = true;

    public static boolean enableReportRequest() {
        return reportRequest;
    }

    public static boolean enableReportCancel() {
        return reportCancel;
    }

    public static void updateServerConfigCompat() {
        ServerConfigCompat config = DALREMEXCompat.getServerConfig();
        // With no config yet, both switches keep their current values. Any config value other than
        // 1, 0 included, turns that switch off.
        if (config != null) {
            reportRequest = config.getEnableReportRequest() == 1;
            reportCancel = config.getEnableReportCancel() == 1;
        }
    }
}
