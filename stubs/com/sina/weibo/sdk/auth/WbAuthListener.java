// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the served aar loads native code and calls Weibo hosts at registration.
package com.sina.weibo.sdk.auth;

import com.sina.weibo.sdk.common.UiError;

public interface WbAuthListener {
    void onComplete(Oauth2AccessToken token);

    void onError(UiError error);

    void onCancel();
}
