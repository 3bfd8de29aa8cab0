package com.dalmeto.sdk.advert.api;

/**
 * Properties an advert sink must hold before it reports events.
 */
public interface ImportanceProperties {
}
