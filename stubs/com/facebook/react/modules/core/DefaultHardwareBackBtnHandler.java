// Stands in for React Native's DefaultHardwareBackBtnHandler (react-android, not served).
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
