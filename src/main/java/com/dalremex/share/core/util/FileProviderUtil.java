package com.dalremex.share.core.util;

import android.content.Context;
import android.net.Uri;

import com.beltador.compat.SdkVersion;
import com.beltador.gamelib.provider.PCProvider;
import com.dalmeto.sdk.util.Toasts;

import java.io.File;

public class FileProviderUtil {
    private static final String NEW_AUTHORITY_SUFFIX = ".dalremex.provider";

    /**
     * Returns null after a toast when the provider throws IllegalArgumentException, so callers
     * must check for null.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            Uri shareUri = PCProvider.getUriForFile(context, context.getPackageName() + NEW_AUTHORITY_SUFFIX, file);
            return shareUri;
        } catch (IllegalArgumentException e) {
            Toasts.toast(context, "分享失败，错误的存储路径");
        }
        return null;
    }

    /**
     * 兼容设置FileProvider authority
     *
     * @param pkgName    包名
     * @param suffixName 后缀
     */
    public static String getAuthority(String pkgName, String suffixName) {
        // When SdkVersion.ge("1.7.9") holds, suffixName is ignored. For example, "com.a" becomes
        // "com.a.dalremex.provider"; otherwise it becomes "com.a" plus suffixName.
        if (SdkVersion.ge("1.7.9")) {
            return pkgName + NEW_AUTHORITY_SUFFIX;
        } else {
            return pkgName + suffixName;
        }
    }
}
