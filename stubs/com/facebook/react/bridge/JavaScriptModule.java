// Stands in for React Native's JavaScriptModule (react-android, not served).
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
