/*
 * Encodes results and notifications for the running cloud game as JSON and sends them through
 * WLCGConfig under a string key. Reply helpers put a "ret" code and an optional "msg" into an
 * object and pass it to sendResultToGame, which UTF-8 encodes the text and drops empty payloads
 * with a warning. pushToGame and pushHighFqDataToGame wrap an event as "ret", "type" and "data",
 * with the key defaulting to the game notification route; the high-frequency variant uses a
 * separate WLCGConfig send call and has no empty check.
 */
package com.dalmeto.cloudgames.wl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.beltador.eki_library.log.PGLog;
import com.dalmeto.sdk.bff.internal.GsonUtil;
import com.welinkpaas.gamesdk.WLCGConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class  CloudBridge {
    /**
     * Unlike the four-argument overload, message is put without an emptiness check.
     */
    public static void callback(String callbackKey, int resultCode, String message) {
        final JSONObject result = new JSONObject();
        result.put("ret", resultCode);
        result.put("msg", message);
        sendResultToGame(callbackKey, JSON.toJSONString(result));
    }

    public static void callbackSuccess(String callbackKey) {
        callbackSuccess(callbackKey, (String) null);
    }

    /**
     * Sends ret 0 with an empty message, so no "msg" key is added; for jsonData {"name":"x"} the
     * game gets an object holding name "x" and ret 0.
     */
    public static void callbackSuccess(String callbackKey, String jsonData) {
        callback(callbackKey, 0, "", jsonData);
    }

    public static void callback(String callbackKey, int resultCode, String message, String result) {
        Map<String, Object> map;
        // An empty or null payload starts from an empty map; otherwise its top-level fields are
        // parsed into the map and "ret" is put afterwards, so a "ret" inside the payload is
        // replaced by resultCode.
        if (TextUtils.isEmpty(result)) {
            map = new HashMap<>(8);
        } else {
            map = GsonUtil.getGson().fromJson(result, new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        map.put("ret", resultCode);
        if (!TextUtils.isEmpty(message)) {
            map.put("msg", message);
        }
        sendResultToGame(callbackKey, JSON.toJSONString(map));
    }

    /**
     * params must be a JSON object whose "url" field is the send key and whose "content" field is
     * the payload text.
     */
    public static void sendResultToGame(String params) {
        final JSONObject result = JSON.parseObject(params);
        sendResultToGame(result.getString("url"), result.getString("content"));
    }

    public static void sendResultToGame(String callbackKey, String result) {
        PGLog.d("sendResultToGame: " + callbackKey + "  " + result);
        // Empty or null content is logged and nothing is sent.
        if (TextUtils.isEmpty(result)) {
            PGLog.w("content is null");
            return;
        }
        // The length passed is the UTF-8 byte count, not the character count: "é" is one char but
        // two bytes.
        byte[] bytes = result.getBytes(StandardCharsets.UTF_8);
        WLCGConfig.sendDataToGameWithKey(callbackKey, bytes, bytes.length);
    }

    public static void pushToGame(int resultCode, int eventCode, String result) {
        pushToGame("papersdk://api/game/notification", resultCode, eventCode, result);
    }

    public static void pushToGame(String callbackKey, int resultCode, int eventCode, String result) {
        Map<String, Object> map = new HashMap<>(8);
        map.put("ret", resultCode);
        map.put("type", eventCode);
        // data is stored as a string, so a JSON result such as {"focus":1} reaches the game
        // escaped inside a quoted string next to ret and type.
        map.put("data", result);
        sendResultToGame(callbackKey, GsonUtil.getGson().toJson(map));
    }

    public static void pushHighFqDataToGame(int resultCode, int eventCode, String result) {
        pushHighFqDataToGame("papersdk://api/game/notification", resultCode, eventCode, result);
    }

    /**
     * 自定义高频数据
     */
    public static void pushHighFqDataToGame(String callbackKey, int resultCode, int eventCode, String result) {
        Map<String, Object> map = new HashMap<>(8);
        map.put("ret", resultCode);
        map.put("type", eventCode);
        map.put("data", result);
        // The map always holds three entries, so content is never empty and no empty check is made
        // before sending.
        final String content = GsonUtil.getGson().toJson(map);
        PGLog.d("pushHighFqDataToGame: " + callbackKey + "  " + content);
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        WLCGConfig.sendHighFqDataToGame(callbackKey, bytes, bytes.length);
    }
}
