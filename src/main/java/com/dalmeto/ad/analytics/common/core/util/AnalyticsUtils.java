/*
 * Static helpers for the analytics code: a debug-flag check, a persisted per-name list of already
 * reported nids, checks for required values that throw IllegalArgumentException, and normalisation
 * of map keys. The nid list is stored as one comma-joined string in the persistence store and is
 * read back by splitting it on commas.
 */
package com.dalmeto.ad.analytics.common.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.util.persis.PersistenceKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计相关工具类
 **/

public class AnalyticsUtils {

    private static final String LOCAL_LOGIN_NID_LIST_SUFFIX = "LOCAL_LOGIN_NID_LIST";

    private static final String SPLIT = ",";

    /**
     * Returns false when the package lookup fails as well as for builds that are not debuggable.
     */
    public static boolean isDebugMode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                return (info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }

        } catch (Exception e) {
            AnalyticsLog.printStackTrace(e);
        }
        return false;
    }


    // 待统计的nid列表是否含有指定nid 如果含有则代表上报过，不需要进行上报，否则说明本次需要上报 并将nid写入列表
    public static boolean isLocalExistNid(String nid, String name) {
        // Example: name "x" and nid "7" use the key "x_LOCAL_LOGIN_NID_LIST"; the first call
        // stores "7" and returns false, and later calls return true.
        String key = name + "_" + LOCAL_LOGIN_NID_LIST_SUFFIX;
        List<String> localLoginNidList = getLocalLoginNidList(key);
        if (localLoginNidList.contains(nid)) {
            AnalyticsLog.d(name + " nid:" + nid + " in localStorage");

            return true;
        } else {
            localLoginNidList.add(nid);
            PersistenceKt.findPersistence().putString(key, TextUtils.join(SPLIT, localLoginNidList));
            return false;
        }
    }

    // 从本地本取存储待上报的登录nid列表
    private static List<String> getLocalLoginNidList(String key) {
        String localLoginNidListStr = PersistenceKt.findPersistence().getString(key, "");
        // An empty stored string gives an empty list. The split result is copied into an ArrayList
        // because Arrays.asList is fixed-size and isLocalExistNid appends to the list. A nid that
        // contains a comma reads back as several entries.
        List<String> nidList = TextUtils.isEmpty(localLoginNidListStr) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(localLoginNidListStr.split(",")));
        return nidList;
    }

    /**
     * 强制获取参数值，如果参数不存在则抛出异常
     *
     * @param jsonObject 参数对象
     * @param key        待获取的参数键值
     * @throws IllegalArgumentException if parameter value value is null
     * @return value of parameter with floatValue
     */
    public static float getFloat(JSONObject jsonObject, String key) throws IllegalArgumentException {
        // A key that is present but holds a JSON null is treated like a missing key.
        if (jsonObject.get(key) == null) {
            throw new IllegalArgumentException(key + " value is null");
        }
        return jsonObject.getFloatValue(key);
    }

    /**
     * Maps null to the empty string and returns any other value unchanged.
     */
    public static String assignTo0StrIfNull(String src) {
        return src == null ? "" : src;
    }

    public static boolean isEmpty(Map msgs) {
        return msgs == null || msgs.isEmpty();
    }

    /**
     * Only the presence of the key is checked: a key mapped to null passes, and a null map passes
     * without error.
     */
    public static void requireKeyNonNull(Map<String, Object> msgs, String key) {
        if (msgs != null && !msgs.containsKey(key)) {
            throw new IllegalArgumentException(key + " value is null");
        }
    }

    /**
     * If two keys differ only by case, the one iterated last wins, and HashMap iteration order is
     * unspecified.
     */
    public static Map<String, Object> convertKeyToLowerCase(Map<String, Object> data) {
        Map<String, Object> resultMap = new HashMap<>();
        for (String key : data.keySet()) {
            Object val = data.get(key);
            resultMap.put(key.toLowerCase(), val);
        }
        return resultMap;
    }

}
