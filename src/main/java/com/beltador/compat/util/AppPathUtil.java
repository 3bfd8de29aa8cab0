/*
 * Decides whether a file path lies inside the app's own storage, using plain string prefix
 * comparison. Each check first compares the path against the directories the Context reports for
 * files and cache, both internal and external. It then compares against a static alias list. The
 * alias list is built on the first call that has a non-null context and holds the conventional
 * /data/data and /sdcard/Android/data forms of the same directories for the package.
 */
package com.beltador.compat.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppPathUtil {
    /**
     * Stays null until a call passes a non-null context, and after that it is never rebuilt.
     */
    private static List<String> APP_PATH_ALIAS_LIST;

    private static void initAppPath(Context context) {
        if (APP_PATH_ALIAS_LIST != null || context == null)
            return;
        try {
            String pkgName = context.getPackageName();
            APP_PATH_ALIAS_LIST = new ArrayList<>();
            APP_PATH_ALIAS_LIST.add(String.format("/data/data/%s/files", pkgName));
            APP_PATH_ALIAS_LIST.add(String.format("/data/data/%s/cache", pkgName));

            APP_PATH_ALIAS_LIST.add(String.format("/sdcard/Android/data/%s/files", pkgName));
            APP_PATH_ALIAS_LIST.add(String.format("/sdcard/Android/data/%s/cache", pkgName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAppPath(Context context, String path) {
        initAppPath(context);

        if (TextUtils.isEmpty(path))
            return false;
        // With a null context, only the alias list is consulted, and only if an earlier call
        // already built it.
        if (context != null) {
            if (path.startsWith(context.getFilesDir().getPath()))
                return true;

            if (path.startsWith(context.getCacheDir().getPath()))
                return true;

            // The external directories can be null when shared storage is unavailable, so they are
            // checked before use.
            if (context.getExternalFilesDir(null) != null && path.startsWith(context.getExternalFilesDir(null).getPath()))
                return true;

            if (context.getExternalCacheDir() != null && path.startsWith(context.getExternalCacheDir().getPath()))
                return true;
        }
        // Aliases match the same directories written in their conventional form, for example
        // /data/data/<package>/files/x, even when the Context reports a different absolute path
        // for them.
        if (APP_PATH_ALIAS_LIST != null) {
            for (String aliasPath : APP_PATH_ALIAS_LIST) {
                if (path.startsWith(aliasPath)) {
                    return true;
                }
            }
        }

        return false;
    }
}
