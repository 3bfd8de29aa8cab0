/*
 * Contract of one advert reporting sink. It holds a Config, logs or updates LOGIN and CREATE_ROLE
 * events with JSON parameters, tracks whether its importance properties are stable, and flushes.
 */
package com.dalmeto.sdk.advert.api;

import com.dalmeto.sdk.advert.api.model.Config;
import com.dalmeto.sdk.advert.api.model.EventType;

import org.json.JSONObject;

public interface IAdvertAction {
    Config getConfig();

    void setConfig(Config config);

    void logEvent(EventType eventType, JSONObject parameters);

    void updateEvent(EventType eventType, JSONObject parameters);

    void registerImportanceProperties(ImportanceProperties properties);

    boolean isImportancePropertiesStable();

    void setImportancePropertiesStable();

    void flush();
}
