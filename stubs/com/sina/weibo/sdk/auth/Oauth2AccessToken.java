// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the served aar loads native code and calls Weibo hosts at registration.
package com.sina.weibo.sdk.auth;

/**
 * Holds only a screen name, while the SDK's token also carries the uid and the access token.
 */
public class Oauth2AccessToken {
    private final String screenName;

    public Oauth2AccessToken(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }
}
