// Stands in for React Native's LifecycleState (react-android, not served).
package com.facebook.react.common;

public enum LifecycleState {
    BEFORE_CREATE, BEFORE_RESUME, RESUMED
}
