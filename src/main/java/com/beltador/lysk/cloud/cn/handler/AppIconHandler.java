/*
 * Serves router requests that read or switch the app's launcher icon. handle dispatches on the
 * "type" parameter to an info query or an icon switch, and both answer through XCallbackProcessor
 * with a return code, a message and optional data. Switching enables one launcher component and
 * disables the others: the main activity for the default icon, or a class named by the alias
 * prefix plus the icon name. Further helpers query the package's launcher activities through
 * PackageManager, including disabled ones, and match icons by resource entry name.
 */
package com.beltador.lysk.cloud.cn.handler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.lysk.cloud.cn.MainActivity;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.util.Apps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppIconHandler {
    private static final String DEFAULT_ICON = "default";

    /**
     * Icon names accepted by setLauncherIcon, and also returned as "data" by getInfo; "default"
     * maps to the main activity rather than to an alias. The capacity of 64 only presizes the
     * list.
     */
    private static final List<String> sSupportedIconList = new ArrayList<>(64);

    static {
        sSupportedIconList.add(DEFAULT_ICON);
        sSupportedIconList.add("STIcon1");
        sSupportedIconList.add("YSIcon1");
        sSupportedIconList.add("RYIcon1");
        sSupportedIconList.add("icon60000");
        sSupportedIconList.add("icon60001");
        sSupportedIconList.add("icon60002");
        sSupportedIconList.add("icon60003");
        sSupportedIconList.add("icon60004");
        sSupportedIconList.add("icon60005");
        sSupportedIconList.add("icon60006");
        sSupportedIconList.add("icon60007");
        sSupportedIconList.add("icon60008");
        sSupportedIconList.add("icon60009");
        sSupportedIconList.add("icon60010");
        sSupportedIconList.add("icon60011");
        sSupportedIconList.add("icon60012");
        sSupportedIconList.add("icon60013");
        sSupportedIconList.add("icon60014");
        sSupportedIconList.add("icon60015");
        sSupportedIconList.add("icon60016");
        sSupportedIconList.add("icon60017");
        sSupportedIconList.add("icon60018");
        sSupportedIconList.add("icon60019");
        sSupportedIconList.add("icon60020");
        sSupportedIconList.add("icon60021");
        sSupportedIconList.add("icon60022");
        sSupportedIconList.add("icon60023");
        sSupportedIconList.add("icon60024");
        sSupportedIconList.add("icon60025");
        sSupportedIconList.add("icon60026");
        sSupportedIconList.add("icon60027");
        sSupportedIconList.add("icon60028");
        sSupportedIconList.add("icon60029");
        sSupportedIconList.add("icon60030");
        sSupportedIconList.add("icon60031");
        sSupportedIconList.add("icon60032");
        sSupportedIconList.add("icon60033");
        sSupportedIconList.add("icon60034");
        sSupportedIconList.add("icon60035");
        sSupportedIconList.add("icon60036");
        sSupportedIconList.add("icon60037");
        sSupportedIconList.add("icon60038");
        sSupportedIconList.add("icon60039");
        sSupportedIconList.add("icon60040");
        sSupportedIconList.add("icon60041");
        sSupportedIconList.add("icon60042");
    }

    // Package prefix of the activity-alias declared for each non-default icon
    private static final String ACTIVITY_ALIAS_ICON_PREFIX = "com.lysk.cloud.cn.";
    /**
     * Class name of MainActivity, used both as the component of the default icon and to recognise
     * the default when reading the current launcher entry.
     */
    private static final String MAIN_ACTIVITY_NAME = MainActivity.class.getName();

    public static void handle(RouterRequest routerRequest, Callback callback) {
        Map params = routerRequest.getParams();
        // A missing "type" answers -4; otherwise its string form picks the action, and any value
        // other than "info" or "set" also answers -4.
        if (!params.containsKey("type")) {
            XCallbackProcessor.onResponse(routerRequest, callback, -4, "type is null");
            return;
        }
        String type = params.get("type").toString();
        switch (type) {
            case "info":
                getInfo(routerRequest, callback);
                break;
            case "set":
                setLauncherIcon(routerRequest, callback);
                break;
            default:
                XCallbackProcessor.onResponse(routerRequest, callback, -4, "type error");
                break;
        }
    }

    private static void getInfo(RouterRequest routerRequest, Callback callback) {
        // Response data: "support" is always 1, "icon" is present only when the current icon could
        // be read, and "data" holds the full supported list.
        Map<String, Object> info = new HashMap<>();
        info.put("support", 1);
        String appLauncherIcon = getAppLauncherIcon();
        if (!TextUtils.isEmpty(appLauncherIcon)) {
            info.put("icon", appLauncherIcon);
        }
        info.put("data", sSupportedIconList);
        XCallbackProcessor.onResponse(routerRequest, callback, 0, "success", info);
    }

    private static String getAppLauncherIcon() {
        try {
            Context context = Apps.getApplication();
            PackageManager packageManager = context.getPackageManager();
            // The launch intent names the launcher component that is currently enabled, which
            // reveals the active icon; if there is none, getComponent throws NullPointerException,
            // which is caught below and yields null.
            Intent startApp = packageManager.getLaunchIntentForPackage(context.getPackageName());
            ComponentName activity = startApp.getComponent();
            ActivityInfo activityInfo = packageManager.getActivityInfo(activity, PackageManager.GET_META_DATA);
            String activityName = activityInfo.name;
            if (MAIN_ACTIVITY_NAME.equals(activityName)) {
                return DEFAULT_ICON;
            } else {
                // Alias names end with the icon name, so the text after the last dot is the icon:
                // "com.lysk.cloud.cn.icon60005" gives "icon60005".
                return activityName.substring(activityName.lastIndexOf(".") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void setLauncherIcon(RouterRequest routerRequest, Callback callback) {
        try {
            Map params = routerRequest.getParams();
            String iconName;
            // A missing or empty "icon" falls back to the default icon, which re-enables the main
            // activity.
            if (params.containsKey("icon")) {
                iconName = params.get("icon").toString();
            } else {
                iconName = null;
            }
            if (TextUtils.isEmpty(iconName)) {
                iconName = DEFAULT_ICON;
            }
            // The check is case-sensitive: "sticon1" is rejected with -4 even though "STIcon1" is
            // in the list.
            if (!sSupportedIconList.contains(iconName)) {
                XCallbackProcessor.onResponse(routerRequest, callback, -4, "icon does not matched");
                return;
            }
            String targetActivityName = getFullActivityName(iconName);
            Context context = Apps.getContext();
            PackageManager packageManager = context.getPackageManager();
            // Every listed icon's component is set explicitly, the chosen one enabled and all
            // others disabled, so the result does not depend on the previous state; DONT_KILL_APP
            // keeps the process running. Example: "icon60003" enables com.lysk.cloud.cn.icon60003
            // and disables the main activity and every other listed alias.
            for (String icon : sSupportedIconList) {
                String activityName = getFullActivityName(icon);
                // A ComponentName built from a context takes the app's own package name, while the
                // class name carries the alias prefix.
                ComponentName componentName = new ComponentName(context, activityName);
                if (activityName.equals(targetActivityName)) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                } else {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
            XCallbackProcessor.onResponse(routerRequest, callback, 0, "success");
        } catch (Exception e) {
            e.printStackTrace();
            XCallbackProcessor.onFailure(callback, e);
        }
    }

    private static String getFullActivityName(String iconName) {
        // The comparison ignores case, so "Default" also maps to the main activity; every other
        // name is appended to the alias prefix as given.
        if (DEFAULT_ICON.equalsIgnoreCase(iconName)) {
            return MAIN_ACTIVITY_NAME;
        }
        return ACTIVITY_ALIAS_ICON_PREFIX + iconName;
    }

    /**
     * Restores the main activity as the launcher entry: it enables it first, then disables every
     * other launcher activity of the package, including those already disabled, which
     * MATCH_DISABLED_COMPONENTS brings into the query.
     */
    private static void setDefaultLauncherIcon(RouterRequest routerRequest, Callback callback) {
        try {
            Context context = Apps.getContext();
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            Intent all = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
            List<ResolveInfo> resolves = packageManager.queryIntentActivities(all, PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_META_DATA);
            packageManager.setComponentEnabledSetting(new ComponentName(context, MAIN_ACTIVITY_NAME), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            for (ResolveInfo resolve : resolves) {
                if (resolve.activityInfo == null) {
                    continue;
                }
                String activityName = resolve.activityInfo.name;
                if (MAIN_ACTIVITY_NAME.equals(activityName)) {
                    continue;
                }
                packageManager.setComponentEnabledSetting(new ComponentName(context, activityName), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
            XCallbackProcessor.onResponse(routerRequest, callback, 0, "success");
        } catch (Exception e) {
            e.printStackTrace();
            XCallbackProcessor.onFailure(callback, e);
        }
    }

    /**
     * Selects by icon resource rather than by alias name: each launcher activity, enabled or not,
     * is enabled when its own icon's entry name equals iconName ignoring case, and disabled
     * otherwise. It answers -1 when no activity matched.
     */
    private static void setCustomLauncherIcon(RouterRequest routerRequest, Callback callback, String iconName) {
        try {
            Context context = Apps.getContext();
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            Intent all = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
            List<ResolveInfo> resolves = packageManager.queryIntentActivities(all, PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_META_DATA);
            boolean isEnabled = false;
            for (ResolveInfo resolve : resolves) {
                if (resolve.activityInfo == null) {
                    continue;
                }
                // An activity with no icon of its own (icon 0) counts as "default", so an iconName
                // of "default" matches it.
                String curIconName = "default";
                int icon = resolve.activityInfo.icon;
                if (icon != 0) {
                    curIconName = context.getResources().getResourceEntryName(icon);
                }
                PGLog.d("Possible launcher icon: " + curIconName + " (Activity: " + resolve.activityInfo.name + ")");
                ComponentName componentName = new ComponentName(context, resolve.activityInfo.name);
                if (iconName.equalsIgnoreCase(curIconName)) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    isEnabled = true;
                } else {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
            if (isEnabled) {
                XCallbackProcessor.onResponse(routerRequest, callback, 0, "success");
            } else {
                XCallbackProcessor.onResponse(routerRequest, callback, -1, "icon does not match");
            }
        } catch (Exception e) {
            e.printStackTrace();
            XCallbackProcessor.onFailure(callback, e);
        }
    }

    /**
     * Normalises the three named icons to the casing used in the list, so "sticon1" or "STICON1"
     * becomes "STIcon1". Any other input, including null, is returned unchanged.
     */
    private static String convertIconName(String icon) {
        String result = icon;
        if ("sticon1".equalsIgnoreCase(icon)) {
            result = "STIcon1";
        } else if ("ysicon1".equalsIgnoreCase(icon)) {
            result = "YSIcon1";
        } else if ("ryicon1".equalsIgnoreCase(icon)) {
            result = "RYIcon1";
        }
        return result;
    }

    /**
     * Answers 0 as soon as any launcher activity of the package, enabled or disabled, has an icon
     * whose entry name equals the "icon" parameter ignoring case. It answers -1 if none does, and
     * -4 when the parameter is absent.
     */
    private static void checkIconExists(RouterRequest routerRequest, Callback callback) {
        Map params = routerRequest.getParams();
        if (!params.containsKey("icon")) {
            XCallbackProcessor.onResponse(routerRequest, callback, -4, "icon is null");
            return;
        }
        String iconName = params.get("icon").toString();
        try {
            Context context = Apps.getContext();
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            Intent all = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
            List<ResolveInfo> resolves = packageManager.queryIntentActivities(all, PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.GET_META_DATA);
            for (ResolveInfo resolve : resolves) {
                if (resolve.activityInfo == null) {
                    continue;
                }
                int icon = resolve.activityInfo.icon;
                // An activity with no icon of its own shows the application icon, so that icon's
                // name is compared instead; unlike setCustomLauncherIcon, no "default" name is
                // used here.
                if (icon == 0) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    icon = applicationInfo.icon;
                }
                String curIconName = context.getResources().getResourceEntryName(icon);
                PGLog.d("Possible launcher icon: " + curIconName + " (Activity: " + resolve.activityInfo.name + ")");
                if (iconName.equalsIgnoreCase(curIconName)) {
                    XCallbackProcessor.onResponse(routerRequest, callback, 0, "success");
                    return;
                }
            }
            XCallbackProcessor.onResponse(routerRequest, callback, -1, "not exist");
        } catch (Exception e) {
            e.printStackTrace();
            XCallbackProcessor.onFailure(callback, e);
        }
    }
}
