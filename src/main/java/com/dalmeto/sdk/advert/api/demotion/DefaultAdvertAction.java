/*
 * Fallback IAdvertAction used when no factory is registered: event logging, importance properties
 * and flush do nothing, and only the Config is kept in memory.
 */
package com.dalmeto.sdk.advert.api.demotion;

import com.dalmeto.sdk.advert.api.IAdvertAction;
import com.dalmeto.sdk.advert.api.ImportanceProperties;
import com.dalmeto.sdk.advert.api.model.Config;
import com.dalmeto.sdk.advert.api.model.EventType;

import org.json.JSONObject;

public class DefaultAdvertAction implements IAdvertAction {

    private Config mConfig;

    @Override
    public Config getConfig() {
        // Built lazily from Builder defaults, but Config's constructor still applies any values
        // saved in preferences.
        if (mConfig == null)
            mConfig = new Config.Builder().build();

        return mConfig;
    }

    @Override
    public void setConfig(Config config) {
        mConfig = config;
    }

    @Override
    public void logEvent(EventType eventType, JSONObject parameters) {

    }

    @Override
    public void updateEvent(EventType eventType, JSONObject parameters) {

    }

    @Override
    public void registerImportanceProperties(ImportanceProperties properties) {

    }

    @Override
    public boolean isImportancePropertiesStable() {
        // Always false, because setImportancePropertiesStable records nothing.
        return false;
    }

    @Override
    public void setImportancePropertiesStable() {

    }

    @Override
    public void flush() {

    }
}
