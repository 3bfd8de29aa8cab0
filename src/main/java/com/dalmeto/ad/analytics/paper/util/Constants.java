/*
 * Declares two string constants that name JSON keys.
 */
package com.dalmeto.ad.analytics.paper.util;

public interface Constants {
    String KEY_EVENT_STATUS = "eventStatus";
    String KEY_V_OPEN_ID = "vopenId";
}
