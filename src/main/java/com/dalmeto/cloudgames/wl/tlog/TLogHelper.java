/*
 * Builds flat key-value maps for each step of the cloud game launch flow (SDK init, start screen,
 * speed test, slot dispatch, queue start and end, game launch) and sends each one as an instant
 * event through CloudTracker. Each public method fills its own fields, adds optional strings
 * (extra, needQueue, routerReturn) only when they are non-empty, then merges the common game id
 * and plugin SDK version from getCommonMap before handing the map to trackEvent. Integer pay
 * levels are turned into string labels by getPayLevel. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.dalmeto.cloudgames.wl.tlog;

import android.text.TextUtils;

import com.dalmeto.cloudgames.wl.WLXSdk;
import com.dalmeto.sdk.common.CloudTracker;
import com.dalmeto.sdk.common.TrackEventType;
import com.welinkpaas.gamesdk.WLCGConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * TLog 打印工具
 */
public class TLogHelper
{

    /**
     * 支付级别
     * 1：按时
     * 3：权益卡
     * 其他：免费
     */
    public interface PayLevel
    {
        /**
         * String values sent as the payLevel field; getPayLevel picks one of these from the
         * integer level.
         */
        String PAY_TIME = "paytime";
        String FREE = "free";
        String RIGHT_CARD = "allaccesspass";
    }

    /**
     * 获取公共字段
     */
    private static Map<String, Object> getCommonMap()
    {
        // Shared fields are merged into every event after the event-specific ones, so putAll lets
        // these two keys win if a caller's map ever held the same names.
        Map<String, Object> tlogMap = new HashMap<>(8);
        tlogMap.put("gameid", WLXSdk.WL_GAME_ID);
        tlogMap.put("vendorversion", WLCGConfig.getGamePluginSDKVersion());
        return tlogMap;
    }

    // 启动游戏界面上报
    public static void startGame(String actionResult, String extra) {
        Map<String, Object> tlogMap = new HashMap<>();
        tlogMap.put("actionresult", actionResult);
        // TextUtils.isEmpty treats both null and "" as absent, so a failure reason is only sent
        // when it has text.
        if (!TextUtils.isEmpty(extra)) {
            tlogMap.put("extra", extra);
        }
        tlogMap.putAll(getCommonMap());
        trackEvent("startGame", tlogMap);
    }


    /**
     * 进队排队界面前接口上报
     * @param actionResult success /fail 非排队情况success也要上报
     * @param extra 失败的原因,不必传,成功或 排队则不传
     */
    public static void reportSpeedTest(String actionResult, String extra) {
        Map<String, Object> tlogMap = new HashMap<>();
        tlogMap.put("actionresult", actionResult);
        if (!TextUtils.isEmpty(extra)) {
            tlogMap.put("extra", extra);
        }
        tlogMap.putAll(getCommonMap());
        trackEvent("SpeedTest", tlogMap);
    }

    /**
     * SDK 初始化上报
     * @param cloudPcVersion CloudPC 独立SDK版本号
     */
    public static void reportSdkInit(String cloudPcVersion) {
        Map<String, Object> tlogMap = new HashMap<>();
        tlogMap.put("cloudpcversion", cloudPcVersion);
        tlogMap.putAll(getCommonMap());
        trackEvent("SDKinit", tlogMap);
    }

    /**
     * 上报调用 getDispatchSlot 接口
     * @param actionResult success /fail 非排队情况success也要上报
     * @param extra 失败的原因,不必传,成功或 排队则不传
     * @param needQueue 是否需要排队，有值才上
     * @param payLevel 支付级别：1：按时 3：权益卡 其他：免费
     * @param deviceEnv 设备环境
     * @param resolution 分辨率
     * @param routerReturn getDispatchSlot 接口返回值，有值才上
     */
    public static void reportCreateSession(
            String actionResult,
            String extra,
            String needQueue,
            int payLevel,
            String deviceEnv,
            String resolution,
            String routerReturn) {
        Map<String, Object> tlogMap = new HashMap<>();
        tlogMap.put("actionresult", actionResult);
        if (!TextUtils.isEmpty(extra)) {
            tlogMap.put("extra", extra);
        }
        if (!TextUtils.isEmpty(needQueue)) {
            tlogMap.put("needQueue", needQueue);
        }
        tlogMap.put("payLevel", getPayLevel(payLevel));
        // deviceEnv and resolution get no emptiness check, unlike the optional fields, so their
        // keys are present in the map even when empty or null.
        tlogMap.put("deviceEnv", deviceEnv);
        tlogMap.put("resolution", resolution);
        if (!TextUtils.isEmpty(routerReturn)) {
            tlogMap.put("routerreturn", routerReturn);
        }
        tlogMap.putAll(getCommonMap());
        trackEvent("getDispatchSlot", tlogMap);
    }

    /**
     * 进入排队界面上报
     * @param routerReturn getDispatchSlot 返回值，有值才上
     */
    public static void startQueue(String routerReturn) {
        Map<String, Object> tlogMap = new HashMap<>();
        // Entering the queue screen is always reported as success; only the dispatch response
        // varies between calls.
        tlogMap.put("actionresult", "success");
        if (!TextUtils.isEmpty(routerReturn)) {
            tlogMap.put("routerreturn", routerReturn);
        }
        tlogMap.putAll(getCommonMap());
        trackEvent("startQueue", tlogMap);
    }

    /**
     * 排队结束打印  无排队 也上报一次
     * @param actionResult success /fail 非排队情况success也要上报
     * @param extra 失败的原因,不必传,成功或 排队则不传
     * @param payLevel 支付级别：1：按时 3：权益卡 其他：免费
     * @param routerReturn getDispatchSlot 返回值，有值才上
     */
    public static void endQueue(String actionResult,
                            String extra,
                            int payLevel, String routerReturn) {
        Map<String, Object> tlogMap = new HashMap<>();
        tlogMap.put("actionresult", actionResult);
        if (!TextUtils.isEmpty(extra)) {
            tlogMap.put("extra", extra);
        }

        tlogMap.put("payLevel", getPayLevel(payLevel));
        if (!TextUtils.isEmpty(routerReturn)) {
            tlogMap.put("routerreturn", routerReturn);
        }
        tlogMap.putAll(getCommonMap());
        trackEvent("endQueue", tlogMap);
    }

    /**
     * 拉起游戏上报接口
     * @param actionResult  success /fail 代表是否拉起成功
     * @param extra 失败的原因,不必传,成功或 排队则不传
     * @param routerReturn getDispatchSlot 返回值，有值才上
     */
    public static void startUpGame(String actionResult, String extra, String routerReturn) {
        Map<String, Object> tlogMap = new HashMap<>();
        tlogMap.put("actionresult", actionResult);
        if (!TextUtils.isEmpty(extra)) {
            tlogMap.put("extra", extra);
        }
        if (!TextUtils.isEmpty(routerReturn)) {
            tlogMap.put("routerreturn", routerReturn);
        }
        tlogMap.putAll(getCommonMap());
        trackEvent("startUpGame", tlogMap);
    }

    /**
     *打印公用
     * */
    private static void trackEvent(String actionKey, Map<String, Object> event) {
        // JSONObject.wrap turns the Map into a JSONObject so CloudTracker receives JSON; the cast
        // holds because a Map is always passed in.
        JSONObject eventObj = (JSONObject) JSONObject.wrap(event);
        CloudTracker.trackEvent(actionKey, eventObj, false, TrackEventType.INSTANT);
    }

    /**
     * 获取支付级别
     * @return 支付级别
     */
    private static String getPayLevel(int payLevel) {
        // Example: 1 gives "paytime" and 3 gives "allaccesspass"; any other value, such as 0, 2 or
        // -1, gives "free".
        switch (payLevel) {
            case 1:
                return PayLevel.PAY_TIME;
            case 3:
                return PayLevel.RIGHT_CARD;
            default:
                return PayLevel.FREE;
        }
    }
}
