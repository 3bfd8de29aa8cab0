// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk), which is not served by Maven Central.
package com.xingin.xhssharesdk.core;

import android.content.Context;
import android.content.Intent;

import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.util.UUID;

/**
 * Registers the app key and hands a note to the Xiaohongshu app by intent; without the app the
 * share ends in onError with the SDK's "not installed" code.
 */
public class XhsShareSdk {
    public static final int ERROR_NOT_INSTALLED = -10000003;
    public static final int ERROR_NOT_REGISTERED = -10000001;

    private static String appKey;
    private static XhsShareCallback shareCallback;

    public static void registerApp(Context context, String key, XhsShareGlobalConfig config, XhsShareRegisterCallback callback) {
        if (key == null || key.isEmpty()) {
            callback.onError(ERROR_NOT_REGISTERED, "app key is empty", null);
            return;
        }
        appKey = key;
        callback.onSuccess();
    }

    public static void setShareCallback(XhsShareCallback callback) {
        shareCallback = callback;
    }

    public static String shareNote(Context context, XhsNote note) {
        String sessionId = UUID.randomUUID().toString();
        XhsShareCallback cb = shareCallback;
        if (appKey == null) {
            if (cb != null) cb.onError(sessionId, ERROR_NOT_REGISTERED, "not registered", null);
            return sessionId;
        }
        if (!XhsShareSdkTools.isXhsInstalled(context)) {
            if (cb != null) cb.onError(sessionId, ERROR_NOT_INSTALLED, "xhs not installed", null);
            return sessionId;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(XhsShareSdkTools.XHS_PACKAGE);
        intent.putExtra(Intent.EXTRA_TITLE, note.title);
        intent.putExtra(Intent.EXTRA_TEXT, note.content);
        intent.putExtra("session_id", sessionId);
        intent.putExtra("app_key", appKey);
        context.startActivity(intent);
        return sessionId;
    }
}
