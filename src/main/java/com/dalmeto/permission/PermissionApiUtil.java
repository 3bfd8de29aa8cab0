/*
 * Decides whether a runtime permission can be requested on this device, using a properties asset
 * that maps permission names to the minimum API level they need. isSupported first makes sure the
 * map is loaded. The first call reads the asset on a new thread and then posts the check to the UI
 * thread of the current activity, while later calls run the check at once. The map is held in a
 * shared volatile static field that is set when the read finishes.
 */
package com.dalmeto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.dalmeto.permission.utils.AppUtilsKt;

import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PermissionApiUtil {

    private static final String SUPPORTED_PERMISSION_CONFIG_FILE_NAME = "pppc".concat(File.separator).concat(
            "supported_permission_api.properties"
    );

    /**
     * Stays null until a background read finishes, so each call made before then starts its own
     * read thread.
     */
    private static volatile Map<String, Integer> supportedPermissionMap;

    private static void loadSupportedPermissionConfig(final Runnable runnable, final Context context) {
        if (supportedPermissionMap == null) {
            new Thread(() -> {
                supportedPermissionMap = getAssetPropConfig(context, SUPPORTED_PERMISSION_CONFIG_FILE_NAME);
                Activity activity = AppUtilsKt.getActivity();
                if (activity != null) {
                    // The check is posted to the UI thread only when an activity is available;
                    // with no activity the runnable does not run.
                    activity.runOnUiThread(() -> {
                        if (runnable != null) runnable.run();
                    });
                }
            }).start();

        } else {
            if (runnable != null) runnable.run();
        }
    }

    /**
     * 权限是否支持申请
     *
     * @param context    上下文
     * @param permission 权限
     * @param callback   结果回调
     */
    public static void isSupported(final Context context, final String permission, final IPermissionSupportedCallback callback) {
        loadSupportedPermissionConfig(new Runnable() {
            @Override
            public void run() {
                // Rules are checked in order. The notification permission on an isHarmonyDevice
                // device with the manufacturer string checked here is supported. Storage read or
                // write is unsupported when both the app's target version and the device SDK are
                // 33 or higher. Otherwise the asset map decides.
                if (Manifest.permission.POST_NOTIFICATIONS.equals(permission) && PermissionInfoUtils.isHarmonyDevice()
                        && "HUAWEI".equals(Build.MANUFACTURER)) {
                    callback.isSupported(true);
                } else if ((Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ||
                        Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) &&
                        AppUtilsKt.getTargetVersion(context) >= 33 && Build.VERSION.SDK_INT >= 33
                ) {
                    callback.isSupported(false);

                } else if (supportedPermissionMap != null) {
                    Integer integer = supportedPermissionMap.get(permission);
                    // A permission absent from the asset has no minimum level and counts as
                    // supported.
                    if (integer == null) {
                        callback.isSupported(true);
                    } else {
                        int targetVersion = integer;
                        // Both the app's target version and the running SDK must reach the stored
                        // level. For example, with a stored 31, target 30 on SDK 34 gives false,
                        // and target 31 on SDK 31 gives true.
                        if (AppUtilsKt.getTargetVersion(context) >= targetVersion && Build.VERSION.SDK_INT >= targetVersion) {
                            callback.isSupported(true);
                        } else {
                            callback.isSupported(false);
                        }
                    }
                }
            }
        }, context);
    }


    /**
     * 读取asset目录下的properties文件到map中
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return map类型
     */
    private static Map<String, Integer> getAssetPropConfig(Context context, String fileName) {
        // Any exception, such as a missing asset or a value that is not an integer, is swallowed.
        // The result is then empty or holds the entries added before the failure, and it is never
        // null.
        Map<String, Integer> map = new HashMap<>();
        try {
            Properties properties = new Properties();
            //获取文件输入流
            InputStreamReader inputStream = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            // 加载asserts目录下properties 文件
            properties.load(inputStream);
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                // Keys and values are trimmed. The containsKey check keeps the first entry for a
                // key, which matters only when trimming makes two keys equal.
                String key = entry.getKey().toString().trim();
                String value = entry.getValue().toString().trim();
                if (!map.containsKey(key)) {
                    map.put(key, Integer.parseInt(value));
                }
            }
        } catch (Exception e) {
        }
        return map;
    }
}
