/*
 * One abstract method, so a Java lambda can implement it.
 */
package com.dalmeto.sdk.core.api;

/**
 * Receives the JSON text that XSdk builds for the game.
 */
public interface GameCallback {

    void onResult(String json);
}
