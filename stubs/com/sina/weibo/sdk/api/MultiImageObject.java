// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the served aar loads native code and calls Weibo hosts at registration.
package com.sina.weibo.sdk.api;

import android.net.Uri;

import java.util.ArrayList;

public class MultiImageObject {
    public ArrayList<Uri> imageList;
}
