/*
 * Static hooks that forward login outcomes and purchase events to analytics handlers and to a
 * purchase server. login and loginForCustom reduce their input to a map holding one nid and hand
 * it to each IAnalyticsAspect instance from XInterfaceManager. login dispatches on the main
 * thread, and loginForCustom dispatches on the caller's thread. purchase builds a header map from
 * login state and a parameter map from device identifiers, app data and game data, then posts them
 * through PurchaseServerApi and routes the response to a PurchaseCallback. putParameter fills both
 * maps and drops null or empty strings.
 */
package com.dalmeto.ad.analytics.common.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.compat.util.MainThreadUtil;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.dalmeto.ad.analytics.common.api.protocol.IAnalyticsAspect;
import com.dalmeto.ad.analytics.common.core.network.PurchaseServerApi;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsUtils;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.ParseTypeUtils;
import com.dalmeto.sdk.core.XInterfaceManager;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.user.api.IUserInfoService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切片
 **/

public class AnalyticsAspect {

    /**
     * Result code that login treats as success; any other code reports nothing.
     */
    private static final int SUCCESS_STATUS = 0;

    /**
     * Source-only marker for the media code arguments of purchase and getParameters; it adds no
     * check at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaCode {

    }

    public static final int TENCENT = 1;

    public static final int APPLOG = 2;

    public static final int BAIDU = 18;

    /**
     * Shared TLog api created once when the class loads, on the background executor; getParameters
     * reads its request, session and device identifiers.
     */
    private static final TLogApi api = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    public static void login(BaseResult<? extends LoginResult> result) {
        // The check and the dispatch both run later on the main thread, so the caller returns at
        // once and handlers are invoked on the main thread.
        MainThreadUtil.post(
            () -> {
                // A null result or a non-zero code skips reporting entirely.
                if (result != null && result.getCode() == SUCCESS_STATUS) {
                    LoginResult loginResult = result.getData();
                    AnalyticsLog.i("login success:" + loginResult.getNid());
                    Map<String, Object> paramMap = new HashMap<>();
                    paramMap.put("nid", loginResult.getNid());
                    List<IAnalyticsAspect> analyticsAspectList = XInterfaceManager.getInstances(IAnalyticsAspect.class);
                    if (!analyticsAspectList.isEmpty()) {
                        for (IAnalyticsAspect eventReport : analyticsAspectList) {
                            eventReport.loginSuccess(paramMap);
                        }
                    }
                }
            }
        );

    }

    /**
     * Keys are matched without regard to case: the map is copied with lower-cased keys, so
     * EventStatus, eventStatus and EVENTSTATUS all count. A null or empty map does nothing, and a
     * non-empty map without the status key throws IllegalArgumentException.
     */
    public static void loginForCustom(Map<String, Object> msgs) {
        if (!AnalyticsUtils.isEmpty(msgs)) {
            String key = "EventStatus".toLowerCase();
            Map<String, Object> map = AnalyticsUtils.convertKeyToLowerCase(msgs);
            AnalyticsUtils.requireKeyNonNull(map, key);
            // String.valueOf turns a null value into the text "null", which matches neither
            // status; a numeric 1 becomes "1" and matches.
            String eventStatus = String.valueOf(map.get(key));
            String eventStatus1 = "1";
            String eventStatus2 = "2";
            // Only statuses 1 and 2 are forwarded; any other status is dropped silently.
            if (eventStatus1.equals(eventStatus) || eventStatus2.equals(eventStatus)) {
                String vopenIdKey = "VopenID".toLowerCase();
                String nid;
                String vopenId;
                // The nid comes from VopenID when it is present and non-blank. A missing key, an
                // empty value or a null value (which valueOf made "null") falls back to the PCUser
                // nid. Example: {VopenID: 42} gives nid "42", and {VopenID: null} gives the PCUser
                // nid.
                if (map.containsKey(vopenIdKey)) {
                    vopenId = String.valueOf(map.get(vopenIdKey));
                    if (TextUtils.isEmpty(vopenId) || "null".equals(vopenId)) {
                        nid = PCUser.getInstance().getNid();
                    } else {
                        nid = vopenId;
                    }
                } else {
                    nid = PCUser.getInstance().getNid();
                }
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("nid", nid);
                // Unlike login, this dispatch happens on the calling thread.
                List<IAnalyticsAspect> analyticsAspectList = XInterfaceManager.getInstances(IAnalyticsAspect.class);
                if (!analyticsAspectList.isEmpty()) {
                    for (IAnalyticsAspect eventReport : analyticsAspectList) {
                        eventReport.loginSuccess(paramMap);
                    }
                }
            }
        }
    }

    /**
     * amount is required: getFloat throws IllegalArgumentException before any request is made if
     * it is missing. currency may be absent, and putParameter then omits it. status is always sent
     * as 0.
     */
    public static void purchase(JSONObject jsonObject, @MediaCode int mediaCode, PurchaseCallback callback) {
        String currency = ParseTypeUtils.getString(jsonObject, "currency");
        float money = AnalyticsUtils.getFloat(jsonObject, "amount");
        int status = 0;
        HashMap<String, Object> headerMap = new HashMap<>();
        // Headers take nid and token from the user info service when it has login info; if that
        // lookup throws, they come from PCUser instead. If the service is absent or has no login
        // info, no nid or token header is sent.
        try {
            IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
            if (userInfoService != null && userInfoService.getLoginInfo() != null) {
                putParameter(headerMap, "nid", userInfoService.getLoginInfo().getNid());
                putParameter(headerMap, "token", userInfoService.getLoginInfo().getToken());
            }
        } catch (Throwable e) {
            putParameter(headerMap, "nid", PCUser.getInstance().getNid());
            putParameter(headerMap, "token", PCUser.getInstance().getToken());
        }
        SimpleRequestPoster.commit(
            RetrofitClient.create(PurchaseServerApi.class).getCallback(headerMap, getParameters(mediaCode, currency, money, status)),
            result -> {
                // A success whose callback flag is false is only logged and never reaches the
                // callback; other successes go to onSuccess, and failures go to onError with the
                // server's code and message.
                if (result.isSuccess() && !result.isCallback()) {
                    AnalyticsLog.i("isCallback=false");
                } else {
                    if (result.isSuccess()) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result.getRet(), result.getMsg());
                    }
                }
            },
            throwable -> {
                // A failed request reaches the callback as code -1 with the exception message.
                AnalyticsLog.e("", throwable);
                callback.onError(-1, throwable.getMessage());
            }
        );

    }

    /**
     * Every value except media is added through putParameter as a non-empty string; media is
     * stored as an Integer.
     */
    private static Map<String, Object> getParameters(@MediaCode int mediaCode, String currency, float money, int status) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("media", mediaCode);
        putParameter(parameters, "requestid", api.uuid());
        putParameter(parameters, "sessionid", api.sessionId());
        putParameter(parameters, "deviceid", api.deviceId2());
        putParameter(parameters, "oaid", api.oaid());
        putParameter(parameters, "androidid", api.androidId());
        putParameter(parameters, "sdkversion", BuildConfig.SDK_VERSION);
        putParameter(parameters, "clientversion", AppUtil.getVersionName());
        putParameter(parameters, "vgameappid", String.valueOf(DALREMEX.getInstance().getAppId()));
        putParameter(parameters, "platid", DALREMEX.getInstance().getChannel());
        putParameter(parameters, "subplatid", String.valueOf(api.subPlatId()));
        putParameter(parameters, "adplatid", api.channelId());
        putParameter(parameters, "packagename", AppUtil.getPackageName());
        // vopenid uses the same service-then-PCUser fallback as the nid header in purchase.
        try {
            IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
            if (userInfoService != null && userInfoService.getLoginInfo() != null) {
                putParameter(parameters, "vopenid", userInfoService.getLoginInfo().getNid());
            }
        } catch (Throwable e) {
            putParameter(parameters, "vopenid", PCUser.getInstance().getNid());
        }
        // Milliseconds since the epoch, taken when the parameters are built rather than when the
        // request is sent.
        putParameter(parameters, "eventtimestamp", String.valueOf(System.currentTimeMillis()));
        putParameter(parameters, "eventtype", "purchase");
        GameData gameData = GameUtil.getInstance().getGameData();
        // vroleid is left out when no game data is loaded or its role id is empty.
        if (gameData != null) {
            putParameter(parameters, "vroleid", gameData.getRoleId());
        }
        putParameter(parameters, "currency", currency);
        // String.valueOf on a float sends an amount of 6 as "6.0".
        putParameter(parameters, "money", String.valueOf(money));
        putParameter(parameters, "productamount", "1");
        putParameter(parameters, "status", String.valueOf(status));
        putParameter(parameters, "systemtype", "android");
        return parameters;
    }

    /**
     * Skips null and empty values, so absent fields are left out of the map instead of being sent
     * blank.
     */
    private static void putParameter(Map<String, Object> parameters, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            parameters.put(key, value);
        }
    }

}
