// Stands in for React Native's WritableMap (react-android, not served).
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);
}
