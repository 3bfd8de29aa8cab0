// Stands in for React Native's JavaOnlyMap (react-android, not served): a WritableMap kept in Java, with no native map behind it.
package com.facebook.react.bridge;

import java.util.HashMap;

public class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {
    @Override
    public void putString(String key, String value) {
        put(key, value);
    }
}
