/*
 * Wraps Android runtime permission checks and requests, and keeps a private SharedPreferences file
 * named "permissions" that records which permission names this app has asked for.
 * requestPermission maps each name through transformPermission, asks the system, and then records
 * the mapped names through setRequests. hasRequested and getPermissionInfo later read that record
 * to tell a never-asked permission from one that was asked and is still denied. getPermissionState
 * asks AppOpsManager, through transformOp, instead of the package manager. jumpSettings opens
 * system settings so the user can change a permission there.
 */
package com.dalmeto.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dalmeto.permission.model.PermissionInfo;

public class PermissionUtils {
    /**
     * Request code used by the overload of requestPermission that takes no code;
     * handlePermissionResult accepts results only when they carry this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x461;
    public static final String POST_NOTIFICATION = "android.permission.POST_NOTIFICATIONS";

    public PermissionUtils() {
    }

    /**
     * Filled on the first getPermissionSp call and reused by every later call, whatever Context
     * those calls pass.
     */
    private static SharedPreferences permissionSp;

    /**
     * Gives an empty string for ANSWER_PHONE_CALLS and READ_PHONE_NUMBERS below Android O (API 26)
     * and the name unchanged in every other case; callers read the empty string as "not available
     * on this device".
     */
    private static String transformPermission(String permisson) {
        switch (permisson) {
            case Manifest.permission.ANSWER_PHONE_CALLS: {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? permisson : "";
            }
            case Manifest.permission.READ_PHONE_NUMBERS: {
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? permisson : "";
            }
            case Manifest.permission.BODY_SENSORS: {
                return permisson;
            }
            default:
                return permisson;
        }
    }

    /**
     * 检查某个权限
     *
     * @param context    上下文
     * @param permission 需要检查的权限
     */
    public static boolean checkPermisson(Context context, String permission) {
        permission = transformPermission(permission);
        // An empty mapped name counts as not granted, so the system is never asked about a
        // permission this API level lacks.
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String... permissions) {
        requestPermission(activity, PERMISSION_REQUEST_CODE, permissions);
    }

    /**
     * Maps the names into a new array, so the caller's array is left as it was, and sends the same
     * mapped names to the system dialog and to the preferences record. The record is written as
     * soon as the request is issued, not when the user answers. The two-argument setRequests is
     * the one called, so each new entry stores -1, not requestCode.
     */
    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        String[] list = new String[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            list[i] = transformPermission(permissions[i]);
        }

        activity.requestPermissions(list, requestCode);

        setRequests(activity, list);
    }

    public static void jumpSettings(Context context) {
        // Only when the model string contains "vivo X21" does it open the general application
        // settings list; otherwise it opens this app's details page, addressed by a "package:" URI
        // built from the package name.
        if (!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.contains("vivo X21")) {
            // vivo X21 跳转到应用列表设置页
            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * True only when AppOpsManager reports mode 0 (MODE_ALLOWED) for the op mapped from the
     * permission, checked for the calling uid; outside a Binder call that is this process's own
     * uid. Gives false when there is no AppOpsManager or transformOp yields an empty string.
     */
    public static boolean getPermissionState(Context contet, String permission) {
        AppOpsManager mAppOpsManager = (AppOpsManager) contet.getSystemService(contet.APP_OPS_SERVICE);

        if (mAppOpsManager != null && !TextUtils.isEmpty(transformOp(permission))) {
            return mAppOpsManager.checkOpNoThrow(transformOp(permission), Binder.getCallingUid(), contet.getPackageName()) == 0;
        }
        return false;
    }

    /**
     * Uses the same name mapping as requestPermission, so the rationale check refers to the name
     * that was actually requested.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(transformPermission(permission));
    }

    /**
     * Maps a permission to its AppOpsManager op string. It gives an empty string for GET_ACCOUNTS,
     * for any name not listed, and for PROCESS_OUTGOING_CALLS, ANSWER_PHONE_CALLS and
     * READ_PHONE_NUMBERS below Android O. A null name throws NullPointerException from the string
     * switch.
     */
    private static String transformOp(String permission) {
        switch (permission) {

            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return AppOpsManager.OPSTR_COARSE_LOCATION;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return AppOpsManager.OPSTR_FINE_LOCATION;

            case Manifest.permission.USE_SIP:
                return AppOpsManager.OPSTR_USE_SIP;

            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? AppOpsManager.OPSTR_PROCESS_OUTGOING_CALLS : "";
            case Manifest.permission.READ_CALL_LOG:
                return AppOpsManager.OPSTR_READ_CALL_LOG;
            case Manifest.permission.WRITE_CALL_LOG:
                return AppOpsManager.OPSTR_WRITE_CALL_LOG;
            case Manifest.permission.ADD_VOICEMAIL:
                return AppOpsManager.OPSTR_ADD_VOICEMAIL;
            case Manifest.permission.READ_PHONE_STATE:
                return AppOpsManager.OPSTR_READ_PHONE_STATE;
            case Manifest.permission.CALL_PHONE:
                return AppOpsManager.OPSTR_CALL_PHONE;

            case Manifest.permission.READ_CALENDAR:
                return AppOpsManager.OPSTR_READ_CALENDAR;
            case Manifest.permission.WRITE_CALENDAR:
                return AppOpsManager.OPSTR_WRITE_CALENDAR;
            case Manifest.permission.BODY_SENSORS:
                return AppOpsManager.OPSTR_BODY_SENSORS;
            case Manifest.permission.CAMERA:
                return AppOpsManager.OPSTR_CAMERA;
            case Manifest.permission.RECORD_AUDIO:
                return AppOpsManager.OPSTR_RECORD_AUDIO;
            case Manifest.permission.READ_CONTACTS:
                return AppOpsManager.OPSTR_READ_CONTACTS;
            case Manifest.permission.WRITE_CONTACTS:
                return AppOpsManager.OPSTR_WRITE_CONTACTS;
            case Manifest.permission.GET_ACCOUNTS:
                return "";

            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE;

            case Manifest.permission.RECEIVE_MMS:
                return AppOpsManager.OPSTR_RECEIVE_MMS;
            case Manifest.permission.RECEIVE_SMS:
                return AppOpsManager.OPSTR_RECEIVE_SMS;
            case Manifest.permission.RECEIVE_WAP_PUSH:
                return AppOpsManager.OPSTR_RECEIVE_WAP_PUSH;
            case Manifest.permission.READ_SMS:
                return AppOpsManager.OPSTR_READ_SMS;
            case Manifest.permission.SEND_SMS:
                return AppOpsManager.OPSTR_SEND_SMS;


            case Manifest.permission.ANSWER_PHONE_CALLS:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? AppOpsManager.OPSTR_ANSWER_PHONE_CALLS : "";
            case Manifest.permission.READ_PHONE_NUMBERS:
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? AppOpsManager.OPSTR_READ_PHONE_NUMBERS : "";
        }
        return "";
    }

    /**
     * 是否已经获取了权限，注意区分checkPermisson，这个方法是针对系统申请回调的结果
     * 请尽量使用isPermissionGranted
     */
    @Deprecated
    public static boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Looks only at the first result, so for a request with several permissions it reports on
        // the first one alone. An empty grantResults, as when the request is cancelled, gives
        // false, and so does any other request code, including one passed to
        // requestPermission(Activity, int, ...).
        return requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否已经获取了权限，注意区分checkPermisson，这个方法是针对系统申请回调的结果
     */
    public static boolean isPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        // Gives exactly the result of handlePermissionResult, under a name without the deprecation
        // mark.
        return handlePermissionResult(requestCode, permissions, grantResults);
    }

    private static SharedPreferences getPermissionSp(Context context) {
        if (permissionSp == null) {
            permissionSp = context.getSharedPreferences("permissions", Context.MODE_PRIVATE);
        }
        return permissionSp;
    }

    /**
     * Combines the live system check with the stored record. Granted gives (granted true, ask
     * false). Denied but recorded gives (false, false): it was asked before and may have been
     * refused. Denied and never recorded gives (false, true), the case where asking makes sense.
     * Example: a permission denied after requestPermission gives granted false, ask false,
     * requested true. The name here is checked as passed, without transformPermission.
     */
    public static PermissionInfo getPermissionInfo (Context context, String permission) {
        PermissionInfo info;
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            info= new PermissionInfo(true, false);
        } else if (PermissionUtils.hasRequested(context, permission)) {
            //拥有第三方记录，但是系统没有记录,可能已经拒绝过了
            info = new PermissionInfo(false, false);
        } else {
            info = new PermissionInfo(false,true);
        }
        info.setRequested(hasRequested(context, permission));
        return info;
    }

    //申请过的都算
    public static boolean hasRequested(Context context, String permission) {
        // Only the presence of the key counts; the stored int is ignored.
        return getPermissionSp(context).contains(permission);
    }

    public static boolean requestedFromSdk(Context context, String permission) {
        return hasRequested(context, permission);
    }

    /**
     * Gives the stored int, or -1 when the name was never recorded, so -1 alone cannot tell "never
     * requested" from an entry written by the two-argument setRequests.
     */
    public static int getRequestedResult(Context context, String permission) {
        return getPermissionSp(context).getInt(permission, -1);
    }

    //手机是否已获得权限
    public static boolean granted(Context context, String permission) {
        // Goes through checkPermisson, so the API-level mapping and the empty-name rule apply.
        return checkPermisson(context, permission);
    }

    public static void setRequests(Context context, String... permissions) {
        setRequests(context, -1, permissions);
    }


    /**
     * A null array does nothing. The first write wins: a name already in the file keeps its
     * original value, and later calls with a different reqCode leave it unchanged. apply() writes
     * to disk asynchronously, but the in-memory preferences show the change at once.
     */
    public static void setRequests(Context context, int reqCode, String[] permissions) {
        if (permissions == null) {
            return;
        }
        SharedPreferences sharedPreferences = getPermissionSp(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String permission : permissions) {
            if (!sharedPreferences.contains(permission)) {
                editor.putInt(permission, reqCode);
            }
        }
        editor.apply();
    }
}
