// Stands in for the Aliyun one-key login SDK's TokenResultListener (com.mobile.auth.gatewayauth, not served).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
