// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk), which is not served by Maven Central.
package com.xingin.xhssharesdk;

import android.content.Context;

public class XhsShareSdkTools {
    public static final String XHS_PACKAGE = "com.xingin.xhs";

    public static boolean isXhsInstalled(Context context) {
        return context != null && context.getPackageManager().getLaunchIntentForPackage(XHS_PACKAGE) != null;
    }
}
