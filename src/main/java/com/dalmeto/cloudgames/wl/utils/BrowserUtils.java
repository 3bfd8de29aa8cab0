/*
 * Opens a URL in whichever app handles ACTION_VIEW for it, starting that activity from the
 * caller's context.
 */
package com.dalmeto.cloudgames.wl.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserUtils {
    /**
     * 打开浏览器
     * */
    public static void open(Context context,String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
