/*
 * Keeps the "requested" tags of the legacy storage permissions and the API 33 media permissions in
 * step, so a check under one name reflects a request made under the other. requestInner tags new
 * requests, and checkPermission calls the migration before it reads any tag.
 */
package com.dalmeto.permission;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.dalmeto.permission.utils.AppUtilsKt;

public class PermissionRequestedTagManager {
    /**
     * Below 33 on either the target or the OS, asking for either storage permission tags both of
     * them. At 33 or higher on both, asking for images or video tags both of those. Example:
     * READ_EXTERNAL_STORAGE with target 30 on OS 34 tags read and write storage. READ_MEDIA_AUDIO
     * is never paired.
     */
    static void setRequestForSpecialPermission(Context context, String permission) {
        int targetVersion = AppUtilsKt.getTargetVersion(context);
        int osSdkVersion = Build.VERSION.SDK_INT;

        // r/w -> r/md/w target version <33 OS int version<33 适配
        if ((Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
                && (targetVersion < 33 || osSdkVersion < 33)) {
            PermissionUtils.setRequests(context, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // mark targetVersion >= 33 version, iff ro/rw/w -> rw/md marked
        if ((Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                || Manifest.permission.READ_MEDIA_VIDEO.equals(permission))
                &&  targetVersion >= 33 && osSdkVersion >= 33) {
            PermissionUtils.setRequests(context, Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO);
        }
    }

    /**
     * Runs on every checkPermission call. Only when target and OS are both 33 or higher and a
     * storage tag exists, the stored result of WRITE_EXTERNAL_STORAGE is applied to all five
     * storage and media names through setRequests. If write was never tagged, the stored result of
     * READ_EXTERNAL_STORAGE is used instead.
     */
    static void migratePermissionRequestedTagOn33(Context context) {
        String[] needSyncPermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
        };

        // targetVersion<33 -> >33 需要同步已申请结果
        if (AppUtilsKt.getTargetVersion(context) >= 33 && Build.VERSION.SDK_INT >= 33) {
            if (PermissionUtils.hasRequested(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    || PermissionUtils.hasRequested(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                int result = PermissionUtils.hasRequested(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ?
                        PermissionUtils.getRequestedResult(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) :
                        PermissionUtils.getRequestedResult(context, Manifest.permission.READ_EXTERNAL_STORAGE);
                PermissionUtils.setRequests(context, result, needSyncPermissions);
            }
        }
    }
}
