/*
 * Reads developer settings from a properties file in assets into a static map on first use and
 * serves typed lookups from that map. Every getter goes through getConfig, which triggers the
 * one-time load, so callers need no setup call. It also reads raw asset text and looks up resource
 * ids from an R.type.name string.
 */
package com.dalmeto.sdk.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dalmeto.sdk.base.log.BaseLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ResUtils {

    /**
     * Null until the first load with a non-null context; after that it holds the parsed map, which
     * is empty if the file could not be read.
     */
    private static Map<String, String> sConfig;
    /**
     * 从 assets 目录读取配置文件 u8_developer_config.properties，只读取一次。
     */
    public static void fetchConfig(Context context) {
        // A failed read still stores an empty map, so the file is not read again after the first
        // attempt. A null context leaves the cache unloaded.
        if (sConfig == null && context != null) {
            sConfig = getAssetPropConfig(context, "u8_developer_config.properties");
        }
    }

    private static String getConfig(Context context, String key) {
        return getConfig(context, key, null);
    }

    public static String getConfig(Context context, String key, String defValue) {
        String value = defValue;

        fetchConfig(context);
        if (sConfig != null) {
            if (sConfig.containsKey(key)) {
                String v = sConfig.get(key);
                // A present key overrides defValue, while a missing key or a missing file returns
                // defValue.
                if (v != null) {
                    value = v;
                }
            }
        }

        return value;
    }

    /**
     * 读取配置项，必须是 integer 类型
     *
     */

    public static int getIntConfig(Context context, String key) {
        try {
            // A missing key parses the default "0". Text such as "abc" throws
            // NumberFormatException, which is caught here, so both cases give 0.
            return Integer.parseInt(getConfig(context, key, "0"));
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * 读取配置项，必须是 string 类型
     *
     */
    public static String getStringConfig(Context context, String key) {
        return getConfig(context, key);
    }

    /**
     * 读取配置项，必须是 string 类型
     *
     */
    public static String getStringConfig(Context context, String key, String defValue) {
        return getConfig(context, key, defValue);
    }

    /**
     * 读取配置项，必须是 boolean 类型
     *
     */
    public static boolean getBooleanConfig(Context context, String key) {
        String value = getConfig(context, key);
        // A missing or empty value gives false. Otherwise Boolean.valueOf is true only for "true"
        // in any letter case, so "yes" or "1" give false.
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            return Boolean.valueOf(getConfig(context, key));
        }
    }

    public static String getAssetConfigs(Context context, String filename) {
        String content = null;

        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            streamReader = new InputStreamReader(context.getAssets().open(filename));
            reader = new BufferedReader(streamReader);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                // Lines are appended without separators, so line breaks are dropped from the
                // returned text.
                builder.append(line);
            }
            content = builder.toString();
        } catch (Exception e) {
            BaseLog.w(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    BaseLog.w(e);
                }
            }
            if (streamReader != null) {
                try {
                    streamReader.close();
                } catch (IOException e) {
                    BaseLog.w(e);
                }
            }
        }

        // Null when the asset cannot be opened or read.
        return content;
    }

    /**
     * 获取资源id
     *
     * @param type 格式: R.type.name
     */
    public static int getIdentifier(Context context, String type) {
        if (type != null) {
            // The limit of 3 keeps dots in the name, so "R.layout.a.b" gives type layout and name
            // "a.b". A string with fewer than two dots, such as "R.layout", returns 0.
            String[] parts = type.split("\\.", 3);
            if (parts.length == 3) {
                return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
            }
        }
        return 0;
    }

    /**
     * 从Asset目录下读取properties配置文件
     */
    private static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        Map<String, String> rst = new HashMap<String, String>();
        try {
            Properties properties = new Properties();
            InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            properties.load(inputStreamReader);
            // 遍历Properties
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                // Keys and values are trimmed before they are stored.
                String k = entry.getKey().toString().trim();
                String v = entry.getValue().toString().trim();
                if (!rst.containsKey(k)) {
                    rst.put(k, v);
                }
            }
        } catch (FileNotFoundException e) {
            BaseLog.w("FileNotFoundException: " + e.getMessage());
        } catch (Exception e) {
            BaseLog.w(e);
        }
        return rst;
    }
}
