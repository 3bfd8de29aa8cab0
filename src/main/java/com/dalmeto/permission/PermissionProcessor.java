/*
 * Checks and requests single Android runtime permissions and reports the outcome as a
 * PermissionResult or as JSON built from a Compliance. requestCompliance parses the JSON params
 * and maps the "notification" alias to POST_NOTIFICATIONS. It then calls checkPermission and, if
 * the permission is not yet granted, goes down either the requestOversea or the requestCN path.
 * Both paths end in requestPermission, which remaps legacy storage and media permissions when the
 * platform does not support the name asked for, unless closeTransformPolicy is 1.
 * requestPermission then calls requestInner. requestInner tags the request, runs the rationale,
 * registers result listeners and finally issues the system request under PERMISSION_REQUEST_CODE.
 */
package com.dalmeto.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.CommonActivityLifecycleListener;
import com.dalmeto.sdk.base.utils.ResUtils;
import com.dalmeto.permission.depend.ILifeCycleHelper;
import com.dalmeto.permission.depend.PermissionDepend;
import com.dalmeto.permission.dialog.ConfirmDialog;
import com.dalmeto.permission.model.Compliance;
import com.dalmeto.permission.model.PermissionResult;
import com.dalmeto.permission.rational.Rationale;
import com.dalmeto.permission.utils.AppUtilsKt;
import com.dalmeto.permission.utils.TextContentKt;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.sdk.util.i18n.I18n;

public class PermissionProcessor {
    /**
     * Request code given to the system request; both listeners in requestInner act only on results
     * that carry this code and ignore all others.
     */
    public static final int PERMISSION_REQUEST_CODE = 1121;

    /**
     * Uses closeTransformPolicy 0, so an unsupported storage or media permission is answered from
     * its counterpart permission instead of being reported as -16.
     */
    public static void checkPermission(Context context, String permission, final ICheckPermissionCallback callback) {
        checkPermission(context, 0, permission, callback);
    }

    /**
     * Builds a PermissionResult inside the PermissionApiUtil.isSupported callback and hands it to
     * callback, so the result arrives only through callback. response is 1 for granted and 0
     * otherwise, and isRequested is 1 when a request tag exists. ret is set only to -16 here; any
     * other ret value comes from PermissionResult itself.
     */
    public static void checkPermission(Context context, int closeTransformPolicy, String queryPermission, final ICheckPermissionCallback callback) {
        // Runs first so that the hasRequested lookups below already see storage tags copied onto
        // the media permissions on API 33 setups.
        PermissionRequestedTagManager.migratePermissionRequestedTagOn33(context);
        PermissionApiUtil.isSupported(context, queryPermission, new IPermissionSupportedCallback() {
            @Override
            public void isSupported(boolean isSupported) {
                PermissionResult result = new PermissionResult();
                //0:授予该权限 -1：拒绝该权限 -2：权限已配置为DontAskAgain -16：不支持该权限
                if (!isSupported) {
                    // Policy 1 turns off remapping: an unsupported permission is reported as -16
                    // with neither response nor isRequested set.
                    if (closeTransformPolicy == 1) {
                        result.setRet(-16);
                    } else {
                        // r/w -> r/md/w target version <33 OS int version<33 适配
                        if ((Manifest.permission.READ_EXTERNAL_STORAGE.equals(queryPermission)
                            || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(queryPermission))) {
                            // A legacy storage permission that is unsupported here is answered
                            // from the media permissions. A grant of images or of video counts as
                            // granted, while the requested flag is read from images only.
                            boolean isReadGranted = PermissionUtils.checkPermisson(context, Manifest.permission.READ_MEDIA_IMAGES);
                            boolean isReadVideoGranted = PermissionUtils.checkPermisson(context, Manifest.permission.READ_MEDIA_VIDEO);
                            if (isReadGranted || isReadVideoGranted) {
                                result.setResponse(1);
                            } else {
                                result.setResponse(0);
                            }
                            result.setIsRequested(PermissionUtils.hasRequested(context, Manifest.permission.READ_MEDIA_IMAGES)?1:0);
                            // r/md -> w for android 13
                        } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(queryPermission)
                                ||Manifest.permission.READ_MEDIA_VIDEO.equals(queryPermission)
                                ||Manifest.permission.READ_MEDIA_AUDIO.equals(queryPermission)) {
                            // Unsupported media permissions are answered from
                            // WRITE_EXTERNAL_STORAGE, for both the grant and the requested flag.
                            String newPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                            boolean permissionGranted = PermissionUtils.checkPermisson(context, newPermission);
                            result.setResponse(permissionGranted ? 1 : 0);
                            result.setIsRequested(PermissionUtils.hasRequested(context, newPermission)?1:0);
                        } else {
                            // Any other unsupported permission keeps its requested flag but is
                            // marked -16, which gives it the "not supported" message below.
                            result.setIsRequested(PermissionUtils.hasRequested(context, queryPermission)?1:0);
                            result.setRet(-16);
                        }
                    }
                } else {
                    if (Manifest.permission.SCHEDULE_EXACT_ALARM.equals(queryPermission)) {
                        // If either the target version or the OS is below 31, the permission
                        // counts as granted; otherwise AlarmManager.canScheduleExactAlarms
                        // decides. isRequested is fixed at 0 for this permission, so requestCN
                        // never refuses it as already requested.
                        if (AppUtilsKt.getTargetVersion(context) < 31 || Build.VERSION.SDK_INT < 31) {
                            result.setResponse(1);
                        } else {
                            AlarmManager alarmManager = (AlarmManager) Apps.getApplication().getSystemService(Context.ALARM_SERVICE);
                            result.setResponse(alarmManager.canScheduleExactAlarms() ? 1 : 0);
                        }
                        result.setIsRequested(0);
                    } else {
                        result.setResponse(PermissionUtils.checkPermisson(context, queryPermission) ? 1 : 0);
                        result.setIsRequested(PermissionUtils.hasRequested(context, queryPermission)?1:0);
                    }
                }

                // requestCompliance copies both versions into the Compliance it returns.
                result.setAndroidOsSdkInt(Build.VERSION.SDK_INT);
                result.setAndroidTargetSdkVersion(AppUtilsKt.getTargetVersion(context));

                //0:授予该权限 -1：拒绝该权限 -2：权限已配置为DontAskAgain -16：不支持该权限
                switch (result.getRet()) {
                    case 0:
                        result.setMsg("success");
                        break;
                    case -16:
                        result.setMsg(queryPermission + " is not supported");
                        break;
                }

                callback.callback(result);
            }
        });
    }


    /**
     * Uses policy 0 and passes no rationale action.
     */
    public static void requestPermission(Activity activity, String permission, IPermissionGrantCallback callback) {
        requestPermission(activity, 0, permission, null, callback);
    }

    /**
     * Parses params into a Compliance and reports the outcome through callback. If the permission
     * is empty, it fails with -4. Otherwise almost every path ends in onSuccess with code 0, and
     * the granted field of the returned JSON tells whether the permission was granted. onFailed is
     * used only for -4, for -16 on non-notification permissions, and for requestCN's
     * already-requested case.
     */
    public static void requestCompliance(String params, final ICompliancePermissionCallback callback) {
        final Compliance compliance = convertToCompliance(params);
        if (TextUtils.isEmpty(compliance.getPermission())) {
            callback.onFailed(-4, "permission value is null", null);
            return;
        }
        String originPermission = compliance.getPermission();
        String permission = originPermission;
        // Only the permission string is mapped; the Compliance keeps the alias, which doNotDisturb
        // maps again on its own.
        if ("notification".equals(permission)) {
            permission = Manifest.permission.POST_NOTIFICATIONS;
        }
        String finalTransformedPermission = permission;
        checkPermission(AppUtilsKt.getActivity(), compliance.getCloseTransformPolicy(), permission, new ICheckPermissionCallback() {
            @Override
            public void callback(PermissionResult result) {
                // The activity is read again at callback time and may be null here.
                final Activity activity = AppUtilsKt.getActivity();
                compliance.setAndroidOsSdkInt(result.getAndroidOsSdkInt());
                compliance.setAndroidTargetSdkVersion(result.getAndroidTargetSdkVersion());
                // An unsupported notification permission still succeeds: the request is tagged and
                // granted reflects whether notifications are enabled, which needs a non-null
                // activity. Any other unsupported permission fails with -16.
                if (-16 == result.getRet()) {
                    if (finalTransformedPermission.equals(Manifest.permission.POST_NOTIFICATIONS)) {
                        PermissionUtils.setRequests(activity, finalTransformedPermission);
                        if (activity != null) {
                            compliance.setGranted(NotificationManagerCompat.from(activity).areNotificationsEnabled());
                        }
                        JSONObject obj = (JSONObject) JSON.toJSON(compliance);
                        callback.onSuccess(0, obj);
                    } else {
                        callback.onFailed(-16, finalTransformedPermission + " is not supported", null);
                    }
                    return;
                } else if (result.getRet() != 0) {
                    JSONObject obj = (JSONObject) JSON.toJSON(compliance);
                    callback.onSuccess(0, obj);
                    return;
                }

                //1：已经获得权限 0：还未被赋予权限
                if (1 == result.getResponse()) {
                    compliance.setGranted(true);
                    JSONObject obj = (JSONObject) JSON.toJSON(compliance);
                    callback.onSuccess(0, obj);
                } else {
                    // The action is not run here; requestInner runs it just before the system
                    // request.
                    Runnable rationaleAction = () -> {
                        // skip the rationale when do not disturb is true
                        if (doNotDisturb(compliance, result)) {
                            return;
                        }
                        String rationale = compliance.getRationale();
                        // A rationale given in params takes precedence; otherwise a per-permission
                        // default is looked up. If both are empty, nothing is shown.
                        if (TextUtils.isEmpty(rationale)) {
                            rationale = Rationale.getRationale(activity, finalTransformedPermission);
                        }
                        if (!TextUtils.isEmpty(rationale)) {
                            Rationale.show(rationale);
                        }
                    };
                    // The oversea path, which can ask again through a dialog, is taken only when
                    // getOversea and the PERMISSION_REQUEST_REFUSE_DIALOG config are both true.
                    if (DALREMEX.getInstance().getOversea()
                            && ResUtils.getBooleanConfig(activity, "PERMISSION_REQUEST_REFUSE_DIALOG")) {
                        requestOversea(result, compliance, finalTransformedPermission, rationaleAction, callback);
                    } else {
                        requestCN(result, compliance, finalTransformedPermission, rationaleAction, callback);
                    }
                }
            }
        });
    }

    /**
     * Asks at most once. If a request tag already exists, it reports onFailed with code 0 and the
     * unchanged compliance instead of asking. Otherwise every outcome, including -1, -2 and -16,
     * ends in onSuccess, with granted set only for ret 0.
     */
    private static void requestCN(PermissionResult result, Compliance compliance, String finalTransformedPermission,
                                  Runnable rationaleAction, ICompliancePermissionCallback callback) {
        Activity activity = AppUtilsKt.getActivity();
        if (1 == result.getIsRequested()) {
            callback.onFailed(0, "already requested from sdk", (JSONObject) JSON.toJSON(compliance));
        } else {
            requestPermission(activity, compliance.getCloseTransformPolicy(), finalTransformedPermission, rationaleAction, new IPermissionGrantCallback() {
                @Override
                public void result(int ret) {
                    Rationale.dismiss();

                    if (ret == 0) {
                        compliance.setGranted(true);
                    }
                    callback.onSuccess(0, (JSONObject) JSON.toJSON(compliance));
                }
            });
        }
    }

    /**
     * Asks once, and on denial may ask a second time through a ConfirmDialog. A grant is reported
     * as success with granted true. On denial, if the system would not show a rationale, the
     * denial is reported as success without granted. If it would, a dialog with localized text for
     * the compliance permission offers a second request, whose outcome is reported the way
     * requestCN reports it.
     */
    private static void requestOversea(PermissionResult result, Compliance compliance, String finalTransformedPermission,
                                       Runnable rationaleAction, ICompliancePermissionCallback callback) {
        PermissionUtils.shouldShowRequestPermissionRationale(AppUtilsKt.getActivity(), compliance.getPermission());
        Activity activity = AppUtilsKt.getActivity();
        IPermissionGrantCallback permissionGrantCallback = new IPermissionGrantCallback() {
            @Override
            public void result(int ret) {
                if (ret == 0) {
                    Rationale.dismiss();
                    compliance.setGranted(true);
                    JSONObject obj = (JSONObject) JSON.toJSON(compliance);
                    callback.onSuccess(0, obj);
                } else {
                    // When target and OS are both 33 or higher, a storage permission is checked
                    // under READ_MEDIA_IMAGES for the rationale decision.
                    String permission = finalTransformedPermission;
                    // for android 13
                    if (AppUtilsKt.getTargetVersion(activity) >= 33 && Build.VERSION.SDK_INT >= 33) {
                        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            permission = Manifest.permission.READ_MEDIA_IMAGES;
                        }
                    }
                    boolean shouldRationalInfo = PermissionUtils.shouldShowRequestPermissionRationale(AppUtilsKt.getActivity(), permission);
                    if (!shouldRationalInfo) {
                        Rationale.dismiss();
                        JSONObject obj = (JSONObject) JSON.toJSON(compliance);
                        callback.onSuccess(0, obj);
                    } else {
                        try {
                            PermissionInfo permissionInfo = null;
                            // The dialog is shown only when the activity is present and the
                            // package manager knows the permission name.
                            if (activity != null) {
                                permissionInfo = activity.getPackageManager().getPermissionInfo(finalTransformedPermission, 0);
                            }
                            if (permissionInfo != null) {
                                Context localeContext = I18n.createLocaleContext(activity);
                                ConfirmDialog dialog = new ConfirmDialog(
                                    activity,
                                    TextContentKt.getDialogTitle(localeContext, compliance.getPermission()),
                                    TextContentKt.getDialogContent(localeContext, compliance.getPermission()),
                                    () -> {
                                        // Confirm asks again through the full requestPermission
                                        // path, so support checks and remapping apply once more.
                                        requestPermission(activity, compliance.getCloseTransformPolicy(), finalTransformedPermission,
                                            rationaleAction, new IPermissionGrantCallback() {
                                                @Override
                                                public void result(int ret) {
                                                    Rationale.dismiss();
                                                    if (ret == 0) {
                                                        compliance.setGranted(true);
                                                    }
                                                    callback.onSuccess(0, (JSONObject) JSON.toJSON(compliance));
                                                }
                                            });
                                        return null;
                                    },
                                    TextContentKt.getDialogConfirmText(localeContext),
                                    TextContentKt.getDialogDenyText(localeContext)
                                );
                                // Cancel closes the rationale and the dialog and reports the
                                // denial as success with granted unchanged.
                                dialog.setOnCancel(() -> {
                                    Rationale.dismiss();
                                    JSONObject obj = (JSONObject) JSON.toJSON(compliance);
                                    callback.onSuccess(0, obj);
                                    dialog.dismiss();
                                    return null;
                                });
                                dialog.show();
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        };

        requestPermission(activity, compliance.getCloseTransformPolicy(), finalTransformedPermission,
                rationaleAction, permissionGrantCallback);
    }

    /**
     * Returns true, and the rationale is skipped, only when an activity exists, the system would
     * not show a rationale for the permission (with "notification" mapped to POST_NOTIFICATIONS),
     * and a request tag already exists. Android reports that combination after the user has
     * refused further prompts, so no system dialog is expected to appear.
     */
    private static boolean doNotDisturb(Compliance compliance, PermissionResult result) {
        Activity activity = AppUtilsKt.getActivity();
        if (activity != null) {
            boolean shouldRationalInfo = PermissionUtils.shouldShowRequestPermissionRationale(AppUtilsKt.getActivity(), "notification".equals(compliance.getPermission()) ? Manifest.permission.POST_NOTIFICATIONS : compliance.getPermission());
            boolean permissionRequested = 1 == result.getIsRequested();
            if (!shouldRationalInfo && permissionRequested) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gsons turns the JSON params into a Compliance; requestCompliance then reads permission,
     * rationale and closeTransformPolicy from it.
     */
    private static Compliance convertToCompliance(String params) {
        return Gsons.convert(params, Compliance.class);
    }

    /**
     * Resolves which name to actually request and then hands over to requestInner, which makes the
     * request. Worked example: READ_EXTERNAL_STORAGE reported unsupported with policy 0 becomes
     * READ_MEDIA_IMAGES, and requestInner then asks for images and video together. With policy 1,
     * or for any other unsupported name, callback receives -16 and nothing is requested.
     */
    public static void requestPermission(final Activity activity, int closeTransformPolicy, final String permission,
                                         final Runnable rationaleAction, final IPermissionGrantCallback callback) {
        PermissionApiUtil.isSupported(activity, permission, new IPermissionSupportedCallback() {
            @Override
            public void isSupported(boolean isSupported) {
                String realRequestPermission = permission;
                if (!isSupported) {
                    // permission not support with closeTransformPolicy
                    if (closeTransformPolicy == 1) {
                        if (callback != null) {
                            callback.result(-16);
                        }
                        return;
                    } else {
                        // r/w -> r/md/w target version <33 OS int version<33 适配
                        if ((Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))) {
                            realRequestPermission = Manifest.permission.READ_MEDIA_IMAGES;
                            // r/md -> w for android 13
                        } else if (Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                                ||Manifest.permission.READ_MEDIA_VIDEO.equals(permission)
                                ||Manifest.permission.READ_MEDIA_AUDIO.equals(permission)) {
                            realRequestPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        } else {
                            if (callback != null) {
                                callback.result(-16);
                            }
                            // An unsupported POST_NOTIFICATIONS is still tagged as requested after
                            // -16 is delivered, so later checks report isRequested 1.
                            if (Manifest.permission.POST_NOTIFICATIONS.equals(permission)) {
                                PermissionUtils.setRequests(activity, permission);
                            }
                            return;
                        }
                    }

                }
                requestInner(activity, closeTransformPolicy, realRequestPermission, rationaleAction, callback);
            }
        });
    }

    /**
     * Issues one system request and delivers one of three codes to callback: 0 when the first
     * grant entry is granted, -1 when it is not or no grant entry exists, and -2 when the
     * permissions array comes back empty.
     */
    private static void requestInner(final Activity activity, int closeTransformPolicy, String permission,
                                     final Runnable rationaleAction, final IPermissionGrantCallback callback) {
        // Tags are set before the request, so checkPermission already reports isRequested 1 while
        // the system prompt is open or if no result ever arrives.
        PermissionUtils.setRequests(activity, permission);
        // mark targetVersion >= 33 version, iff ro/rw/w -> rw/md marked
        PermissionRequestedTagManager.setRequestForSpecialPermission(activity, permission);
        String[] permissions = new String[]{permission};
        // Images and video are requested together, but the result reads only grantResults[0],
        // which is images.
        if (Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                || Manifest.permission.READ_MEDIA_VIDEO.equals(permission)) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }

        // show rationale
        if (rationaleAction != null) {
            // Runs before the system request so that the rationale can be visible while the system
            // prompt is up; the result handlers dismiss it afterwards.
            rationaleAction.run();
        }

        // This route exists only if PermissionDepend supplies a lifecycle helper; it maps results
        // to the same codes as the listener below.
        ILifeCycleHelper lifeCycle = PermissionDepend.INSTANCE.getLifeCycle();
        if (lifeCycle != null) {
            lifeCycle.registerListener(new ILifeCycleHelper.ILifeCycleCallback() {
                @Override
                public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                    switch (requestCode) {
                        case PERMISSION_REQUEST_CODE:
                            if (permissions.length > 0) {
                                boolean ret = grantResults.length > 0 ? grantResults[0] == PackageManager.PERMISSION_GRANTED : false;
                                if (callback != null) {
                                    callback.result(ret ? 0 : -1);
                                }
                            } else {
                                if (callback != null) {
                                    callback.result(-2);
                                }
                            }
                            break;
                    }
                }
            });
        }
        // The callback must be stored as pending before the request so that the listener below
        // finds it.
        TransferStation.INSTANCE.setPermissionCallback(callback);
        DALREMEX.getInstance().addActivityLifeCycleListener(new CommonActivityLifecycleListener() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                PGLog.d("requestPermission: onRequestPermissionsResult " + requestCode + " " + permissions.length + " " + grantResults.length);
                switch (requestCode) {
                    case PERMISSION_REQUEST_CODE:
                        // The listener removes itself on the first result with this code, so each
                        // request's listener handles one result; results with other codes leave it
                        // registered.
                        DALREMEX.getInstance().removeActivityLifeCycleListener(this);
                        // PermissionActivityCallback relays the same result through TransferStation;
                        // whichever relay comes first takes the pending callback, so it answers once.
                        if (TransferStation.INSTANCE.getPermissionCallback() != callback) break;
                        TransferStation.INSTANCE.setPermissionCallback(null);
                        if (permissions.length > 0) {
                            boolean ret = grantResults.length > 0 ? grantResults[0] == PackageManager.PERMISSION_GRANTED : false;
                            if (callback != null) {
                                callback.result(ret ? 0 : -1);
                            }
                        } else {
                            if (callback != null) {
                                callback.result(-2);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        // Issued last, after the listeners and the pending callback are in place, so a result that
        // arrives quickly still finds a listener.
        PermissionUtils.requestPermission(activity, PERMISSION_REQUEST_CODE, permissions);
    }
}
