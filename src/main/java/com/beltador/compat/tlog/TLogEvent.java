/*
 * Sends tlog events through two paths. reportRouterEvent fills a TLogCompat builder directly and
 * caches the event under the SdkRouterEvent type. The internal and joinV2 methods first turn a
 * key/value argument list into a fastjson object, with checkKeyValuePairs enforcing the list's
 * shape. They then wrap it with the event name in TlogParams, serialize it, and hand the JSON text
 * to PCRouter under one of the URI constants at the end of the class.
 */
package com.beltador.compat.tlog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.exception.SdkException;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.compat.tlog.TLogConfig;

import java.io.Serializable;

public class TLogEvent {

    /**
     * Parameters are renamed on the way in: code becomes eventResult, nid becomes extra, action
     * becomes eventValue7, and nid1 becomes openId. A null nid1 falls back to the current user's
     * nid and then to an empty string, so openId is never null.
     */
    public static void reportRouterEvent(String routerName,String action, String code, String nid, int num3, int num4, String nid1) {
        if (nid1 == null)
            nid1 = PCUser.getInstance().getNid();
        if (nid1 == null)
            nid1 = "";
        TLogCompat.newBuilder("SDKRouterEvent")
            .setParameter("routerName", routerName)
            .setParameter("eventResult", code)
            .setParameter("extra", nid)
            .setParameter("eventValue1", num3)
            .setParameter("eventValue2", num4)
            .setParameter("eventValue7", action)
            .setParameter("openId", nid1)
            .cache(true)
            .setCacheType(TLogConfig.TLogType_SdkRouterEvent)
            .create()
            .reportTLog();
    }

    public static void checkKeyValuePairs(Object... args) {
        if (args == null)
            return;
        // The low bit catches odd counts, so ("a", 1, "b") has length 3 and throws.
        if ((args.length & 1) == 1)
            throw new SdkException(String.format("args.length must be even, current: %d", args.length));
        // Only the even positions are checked, so values may be of any type, including null.
        for (int i = 0; i < args.length / 2; ++i) {
            Object key = args[i * 2];
            if (!(key instanceof String))
                throw new SdkException(String.format("args[%d] must instance of String: %s", (i * 2), key));
        }
    }

    private static Object[] mergeArgs(Object[] args,
                                     Object[] args2) {
        if (args == null || args.length == 0)
            return args2;
        if (args2 == null || args2.length == 0)
            return args;
        Object[] ret = new Object[args.length + args2.length];
        System.arraycopy(args, 0, ret, 0, args.length);
        System.arraycopy(args2, 0, ret, args.length, args2.length);
        return ret;
    }


    /**
     * 仅起到序列化作用
     */

    public static JSON json(Object... args) {
        if (args == null)
            return new JSONObject();
        // A single non-null argument is not treated as a key/value list. It is serialized and
        // parsed back with parseArray, so it is expected to serialize to a JSON array. A single
        // null instead fails the even-length check.
        if (args.length == 1 && args[0] != null) {
            final Object arg = args[0];
            return JSON.parseArray(JSON.toJSONString(arg));
        }
        checkKeyValuePairs(args);
        final JSONObject json = new JSONObject();
        // Key i is at index 2i and its value at index 2i+1, so ("a", 1, "b", 2) becomes
        // {"a":1,"b":2}.
        for (int i = 0; i < args.length / 2; ++i)
            json.put(String.valueOf(args[i * 2]), args[i * 2 + 1]);
        return json;
    }


    public static void internal(String name,Object... args){
        checkKeyValuePairs(args);
        // The cast selects the Serializable overload instead of recursing into this varargs one.
        internal(name, (Serializable) json(args));

    }

    public static void internal(String name, Serializable args) {
        // Round-tripping through JSON text turns any serializable bean into a plain map of
        // parameters. The event name is used for both name and partEvent.
        JSONObject parameters = JSON.parseObject(JSON.toJSONString(args));

        TlogParams params = new TlogParams();
        params.name = name;
        params.partEvent = name;
        params.parameters = parameters;
        params.format = "json";

        PCRouter.router(TLOG_INTERNAL, JSON.toJSONString(params));
    }




    public static String jsonString(Object... args) {
        return json(args).toJSONString();
    }

    public static void joinV2(String name, Object... args) {
        checkKeyValuePairs(args);
        joinV2(name, (JSONObject) json(args));
    }

    public static void joinV2(String name, Serializable args) {
        JSONObject parameters = JSON.parseObject(JSON.toJSONString(args));


        TlogParams params = new TlogParams();
        params.name = name;
        params.partEvent = name;
        params.parameters = parameters;
        params.format = "json";

        // The payload is built exactly as in internal, but it is routed to the join v2 URI
        // instead.
        PCRouter.router(API_JOIN_V2, JSON.toJSONString(params));
    }

    public static final String API_JOIN_V1 = "papersdk://api/tlog/join";
    public static final String API_JOIN_V2 = "papersdk://api/tlog/join/v2";
    public static final String TLOG_INTERNAL = "papersdk://internal/tlog";
}
