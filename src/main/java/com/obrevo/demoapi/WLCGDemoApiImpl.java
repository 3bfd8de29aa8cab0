/*
 * Wraps a set of demo HTTP endpoints behind WLCGDemoAPIProtocol. Each call builds a parameter map,
 * sends it under the host set by initHostUrl through the shared default-timeout request factory,
 * and reports back only through the DemoApiCallback it was given. Most responses are read as a
 * JSON envelope: code 200 sends "data" to success, and other codes send code and "msg" to error.
 * Two fields carry state between calls: mHostUrl prefixes every URL, and mToken, set only by a
 * successful activationForCode, goes into the "token" header of the query calls. So initHostUrl,
 * then activationForCode, should come before the token-carrying calls.
 */
package com.obrevo.demoapi;

import android.os.Build;

import com.obrevo.http.HttpRequestFactory;
import com.obrevo.http.ResponseSuccessFulCallback;
import com.obrevo.utils.log.WLLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description demo内部使用的一些api
 */

class WLCGDemoApiImpl implements WLCGDemoAPIProtocol {

    /**
     * Log tag, used only by getLastVersion's failure path.
     */
    private final String TAG = "WLCGDemoApiImpl";
    //根路径
    private String mHostUrl;
    //获取到的token
    private String mToken;

    /**
     * Stores the root URL with no checks. Every request appends a path starting with "/" to it, so
     * the value should not end in a slash. If this is never called, string concatenation gives
     * URLs that start with "null".
     */
    @Override
    public void initHostUrl(String hostUrl) {
        this.mHostUrl = hostUrl;
    }
    /**
     * 获取最新版本号
     */
    @Override
    public void getLastVersion(String packName, DemoApiCallback listener) {

        // Each call builds a new map, so no request data is shared between calls. requestTime is
        // seconds from getCurrentTime, sent as decimal text.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("requestTime", (getCurrentTime() + ""));
        paramsMap.put("packName", packName);

        Map<String, String> headerMap = new HashMap<>();
        // Holds whatever mToken is when the request is built: null until an activation succeeds. A
        // later activation does not change requests already sent.
        headerMap.put("token", mToken);

        // The result reaches the listener only through this callback object. This method itself
        // returns nothing.
        HttpRequestFactory
                .INSTANCE
                .getDefaultTimeoutHttpRequest()
                .postJsonWithHeaders(mHostUrl + "/sdk/test/api/get_new_version", paramsMap, headerMap,
                        new ResponseSuccessFulCallback() {
                            @Override
                            protected void onCallbackSuccess(Call call, String response) {
                                try {
                                    // A body that is not a JSON object, or one with no int "code",
                                    // throws JSONException here and goes to the catch below.
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {
                                        // getString turns an object or array value into its JSON
                                        // text, so the caller gets "data" as a string to parse
                                        // itself. Other codes go to error with the server's msg.
                                        listener.success(jsonObject.getString("data").toString());
                                    } else {
                                        listener.error(code, jsonObject.getString("msg"));
                                    }

                                } catch (org.json.JSONException e) {
                                    // The exception is only printed, so the listener gets neither
                                    // success nor error and the caller waits with no answer.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFail(int code, String msg) {
                                // On transport failure the failure is logged and a fixed message
                                // goes to the listener. The msg passed to onFail is dropped, but
                                // the code is kept.
                                WLLog.e(TAG, "getLaseVersion error");
                                listener.error(code, "getLaseVersion error");
                            }
                        });
    }

    /**
     * 获取自定义手柄布局
     */
    @Override
    public void getGamePadLayout(String gameId, DemoApiCallback listener) {

        // Sends the game id with a timestamp. The request uses the form-parameter posting variant,
        // not the JSON one that getLastVersion uses.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("requestTime", (getCurrentTime() + ""));
        paramsMap.put("gameId", gameId);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", mToken);

        HttpRequestFactory
                .INSTANCE
                .getDefaultTimeoutHttpRequest()
                .postParamsWithHeaders(mHostUrl + "/sdk/test/api/config",
                        paramsMap, headerMap,
                        new ResponseSuccessFulCallback() {
                            @Override
                            protected void onCallbackSuccess(Call call, String response) {
                                // Unlike the other calls, the whole body goes to success without
                                // checking "code". A non-200 envelope still arrives as success, so
                                // the caller must parse and check it.
                                listener.success(response);
                            }

                            @Override
                            protected void onFail(int code, String msg) {
                                // The failure text is joined with no separator. For example, msg
                                // "timeout" gives "getGamePadLayout errortimeout".
                                listener.error(code, "getGamePadLayout error" + msg);
                            }
                        });
    }

    /**
     * 激活
     *
     * @param activationCode
     * @param deviceId
     * @param mac
     * @param type
     */
    @Override
    public void activationForCode(String activationCode, String deviceId, String mac, String type, DemoApiCallback listener) {

        // The activation request carries no token header, because it is the call that gets the
        // token.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("requestTime", (getCurrentTime() + ""));
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("code", activationCode);
        paramsMap.put("type", type);
        // The OS field is the device's Android release string. osCategory is always the fixed
        // value "MB".
        paramsMap.put("os", Build.VERSION.RELEASE);
        paramsMap.put("osCategory", "MB");

        // postJson with no headers. The server sees only the map built above.
        HttpRequestFactory
                .INSTANCE
                .getDefaultTimeoutHttpRequest()
                .postJson(mHostUrl + "/sdk/test/api/activation", paramsMap,
                        new ResponseSuccessFulCallback() {
                            @Override
                            protected void onCallbackSuccess(Call call, String response) {
                                try {
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {
                                        // getJSONObject requires "data" to be a JSON object. A
                                        // string or array there throws and ends in the catch, with
                                        // no callback.
                                        JSONObject dataJson = jsonObject.getJSONObject("data");
                                        // The results of these getString calls are discarded.
                                        // getString throws if "userId" or "key" is missing, so
                                        // success also needs both keys. Otherwise the exception is
                                        // swallowed and mToken stays unchanged.
                                        dataJson.getString("userId");
                                        String token = dataJson.getString("token");
                                        dataJson.getString("key");
                                        // The token is stored before success fires, so a listener
                                        // can start token-header calls at once from inside
                                        // success. Until an activation succeeds, mToken stays
                                        // null. A failed activation keeps any earlier token.
                                        mToken = token;

                                        listener.success(jsonObject.getString("data").toString());
                                    } else {
                                        // As in the query methods, any non-200 code is passed on
                                        // with the server's own msg.
                                        listener.error(code, jsonObject.getString("msg"));
                                    }
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFail(int code, String msg) {
                                // Transport failures pass on the code and message unchanged.
                                listener.error(code, msg);
                            }
                        });
    }

    @Override
    public void getInstantAndNodes(DemoApiCallback listener) {

        // Only a timestamp is sent. The server must identify the caller from the token header
        // alone.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("requestTime", (getCurrentTime() + ""));

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", mToken);


        // This path ends with a slash, unlike the activation and version paths. The URL is used
        // exactly as written.
        HttpRequestFactory
                .INSTANCE
                .getDefaultTimeoutHttpRequest()
                .postParamsWithHeaders(mHostUrl + "/sdk/test/api/instance_node/", paramsMap, headerMap,
                        new ResponseSuccessFulCallback() {
                            @Override
                            protected void onCallbackSuccess(Call call, String response) {
                                try {
                                    org.json.JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {
                                        // Same contract as getLastVersion: every code reaches the
                                        // listener, but parse failures reach neither success nor
                                        // error.
                                        listener.success(jsonObject.getString("data").toString());
                                    } else {
                                        listener.error(code, jsonObject.getString("msg"));
                                    }
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFail(int code, String msg) {
                                // The failure text is the same as getDefaultConfig's, so from the
                                // message alone a caller cannot tell which of the two requests
                                // failed.
                                listener.error(code, "getConfig error");
                            }
                        });

    }

    /**
     * 获取默认配置信息
     *
     * @param listener
     */
    @Override
    public void getDefaultConfig(DemoApiCallback listener) {

        // Same request shape as getInstantAndNodes: only a timestamp and the token header. It is
        // sent with the JSON-posting variant.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("requestTime", (getCurrentTime() + ""));

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", mToken);

        HttpRequestFactory
                .INSTANCE
                .getDefaultTimeoutHttpRequest()
                .postJsonWithHeaders(mHostUrl + "/sdk/test/api/get_config/", paramsMap, headerMap,
                        new ResponseSuccessFulCallback() {
                            @Override
                            protected void onCallbackSuccess(Call call, String response) {
                                try {
                                    org.json.JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {
                                        // Every code reaches the listener, but a parse failure
                                        // calls neither success nor error.
                                        listener.success(jsonObject.getString("data").toString());
                                    } else {
                                        listener.error(code, jsonObject.getString("msg"));
                                    }
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFail(int code, String msg) {
                                // On failure the code is kept, but the transport message is
                                // replaced with fixed text.
                                listener.error(code, "getConfig error");
                            }
                        });
    }

    /**
     * 获取游戏列表
     *
     * @param instanceId
     * @param nodeId
     * @param listener
     */
    @Override
    public void getGameListForNodeId(String instanceId, String nodeId, DemoApiCallback listener) {

        // Both ids are put into the map as given. A null id is stored as a null value in the
        // HashMap.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("requestTime", (getCurrentTime() + ""));
        paramsMap.put("instanceId", instanceId);
        paramsMap.put("nodeId", nodeId);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("token", mToken);

        // The node-scoped game list needs the token header, so activation should have succeeded
        // first.
        HttpRequestFactory
                .INSTANCE
                .getDefaultTimeoutHttpRequest()
                .postJsonWithHeaders(mHostUrl + "/sdk/test/api/game_list/", paramsMap, headerMap,
                        new ResponseSuccessFulCallback() {
                            @Override
                            protected void onCallbackSuccess(Call call, String response) {
                                try {
                                    org.json.JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {
                                        // Every code reaches the listener, but a parse failure
                                        // calls neither success nor error.
                                        listener.success(jsonObject.getString("data").toString());
                                    } else {
                                        listener.error(code, jsonObject.getString("msg"));
                                    }
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFail(int code, String msg) {
                                // The failure message is fixed text. The code from the transport
                                // layer is kept.
                                listener.error(code, "getGameList error");
                            }
                        });
    }

    /**
     * 申请游戏
     */
    @Override
    public void startGameForParames(Map<String, String> paramsMap, DemoApiCallback listener) {

        // The caller's map is sent as it is: no requestTime and no token header are added here, so
        // the caller must supply every field the server needs. The path is under /sdk/api, not
        // /sdk/test/api.
        HttpRequestFactory
                .INSTANCE
                .getDefaultTimeoutHttpRequest()
                .postParams(mHostUrl + "/sdk/api/dispatch_slot",
                        paramsMap,
                        new ResponseSuccessFulCallback() {
                            @Override
                            protected void onCallbackSuccess(Call call, String response) {
                                try {
                                    org.json.JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {
                                        // getString returns "data" as text. If it is an object or
                                        // array, that is its JSON text.
                                        String json = jsonObject.getString("data");
                                        listener.success(json);
                                    } else {
                                        listener.error(code, jsonObject.getString("msg"));
                                    }
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFail(int code, String msg) {
                                // The failure code and message go through unchanged, as in the
                                // other start-game calls.
                                listener.error(code, msg);
                            }
                        });
    }

    /**
     * 申请游戏
     */
    @Override
    public void startGameForParames_onLine(Map<String, String> paramsMap, DemoApiCallback listener) {

        // Same envelope handling as startGameForParames, but sent to the play_invite path. The
        // caller's map is again sent without added fields.
        HttpRequestFactory
                .INSTANCE
                .getDefaultTimeoutHttpRequest()
                .postParams(mHostUrl + "/sdk/test/api/play_invite",
                        paramsMap,
                        new ResponseSuccessFulCallback() {
                            @Override
                            protected void onCallbackSuccess(Call call, String response) {
                                try {
                                    org.json.JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {
                                        String json = jsonObject.getString("data");
                                        listener.success(json);
                                    } else {
                                        listener.error(code, jsonObject.getString("msg"));
                                    }
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFail(int code, String msg) {
                                listener.error(code, msg);
                            }
                        });
    }

    /**
     * 申请游戏（Paas Demo接口）
     */
    @Override
    public void startGameForPaasDemo(Map<String, String> paramsMap, DemoApiCallback listener) {
        // Unlike the other start-game calls, this one posts the map with postJson. The server must
        // accept this body format on this path.
        HttpRequestFactory
                .INSTANCE
                .getDefaultTimeoutHttpRequest()
                .postJson(mHostUrl + "/foreign/demo/api/demo_dispatch_slot",
                        paramsMap,
                        new ResponseSuccessFulCallback() {
                            @Override
                            protected void onCallbackSuccess(Call call, String response) {
                                try {
                                    org.json.JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {
                                        String json = jsonObject.getString("data");
                                        listener.success(json);
                                    } else {
                                        listener.error(code, jsonObject.getString("msg"));
                                    }
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFail(int code, String msg) {
                                listener.error(code, msg);
                            }
                        });
    }

    /**
     * A start-game variant with the same contract as startGameForParames: caller-built map, no
     * token header, envelope parsed for code 200. It posts to its own dispatch path.
     */
    @Override
    public void newStartGameForParams(Map<String, String> paramsMap, DemoApiCallback listener) {

        HttpRequestFactory
                .INSTANCE
                .getDefaultTimeoutHttpRequest()
                .postParams(mHostUrl + "/sdk/api/dispatch_mihoyo",
                        paramsMap,
                        new ResponseSuccessFulCallback() {
                            @Override
                            protected void onCallbackSuccess(Call call, String response) {
                                try {
                                    org.json.JSONObject jsonObject = new JSONObject(response);
                                    int code = jsonObject.getInt("code");
                                    if (code == 200) {
                                        String json = jsonObject.getString("data");
                                        listener.success(json);
                                    } else {
                                        listener.error(code, jsonObject.getString("msg"));
                                    }
                                } catch (org.json.JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            protected void onFail(int code, String msg) {
                                listener.error(code, msg);
                            }
                        });
    }


    /**
     * Converts milliseconds to whole seconds by integer division, so the fraction is dropped:
     * 5,999 ms gives 5. The result is cast to int before being widened back to long.
     */
    private long getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
