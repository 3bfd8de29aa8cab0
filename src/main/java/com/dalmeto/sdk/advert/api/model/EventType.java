/*
 * The two advert events a sink can log or update.
 */
package com.dalmeto.sdk.advert.api.model;

public enum EventType {
    LOGIN,
    CREATE_ROLE
}
