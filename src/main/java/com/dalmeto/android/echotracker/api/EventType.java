/*
 * An INSTANT event also sends every event already queued in its channel.
 */
package com.dalmeto.android.echotracker.api;

/**
 * NORMAL events wait for the next batch; INSTANT events are sent at once.
 */
public enum EventType {
    NORMAL,
    INSTANT
}
