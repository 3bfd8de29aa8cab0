// Stand-in for the Aliyun SLS Android SDK (log service and network diagnosis), which is not served by Maven Central.
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {

    final Map<String, String> content = new LinkedHashMap<>();

    public void putContent(String key, String value) {
        content.put(key, value);
    }

    public void putContent(String key, JSONObject value) {
        content.put(key, value == null ? null : value.toString());
    }
}
