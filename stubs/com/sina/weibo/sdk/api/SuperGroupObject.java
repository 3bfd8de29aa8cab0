// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the served aar loads native code and calls Weibo hosts at registration.
package com.sina.weibo.sdk.api;

public class SuperGroupObject {
    public String sgName;
    public String secName;
}
