// Stands in for React Native's Arguments (react-android, not served): maps are Java-only, since WritableNativeMap needs JNI.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
