// Stand-in for the QQ open SDK (com.tencent.tauth), which is not served by Maven Central.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Checks that QQ is installed and hands the share to it by intent; with no QQ app the share ends
 * in onError.
 */
public class Tencent {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static boolean permissionGranted;

    private final String appId;
    private final String authority;

    private Tencent(String appId, String authority) {
        this.appId = appId;
        this.authority = authority;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent(appId, authority);
    }

    public boolean isQQInstalled(Context context) {
        return context != null && context.getPackageManager().getLaunchIntentForPackage(QQ_PACKAGE) != null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "shareToQzone", params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, "publishToQzone", params, listener);
    }

    /**
     * Unlike the QQ SDK's own share flow, this sends one ACTION_VIEW intent whose extras hold the
     * action name, the app id and the caller's params.
     */
    private void send(Activity activity, String action, Bundle params, IUiListener listener) {
        if (activity == null || !isQQInstalled(activity)) {
            listener.onError(new UiError(-6, "QQ is not installed", action));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("action", action);
        intent.putExtra("appid", appId);
        intent.putExtras(params);
        activity.startActivity(intent);
    }
}
