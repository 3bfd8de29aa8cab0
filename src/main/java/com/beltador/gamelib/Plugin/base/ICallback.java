/*
 * Hands a result back as a map from string keys to objects.
 */
package com.beltador.gamelib.Plugin.base;

import java.util.Map;

public interface ICallback {

    void callback(Map<String, Object> result);
}
