// Stands in for React Native's NativeModule (react-android, not served).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
