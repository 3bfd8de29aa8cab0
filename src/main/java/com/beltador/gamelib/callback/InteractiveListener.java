/*
 * A single callback that takes each result as one JSON string.
 */
package com.beltador.gamelib.callback;

/**
 * Receives results sent to the game, as {"url", "content"} JSON.
 */
public interface InteractiveListener {

    void onResult(String json);
}
