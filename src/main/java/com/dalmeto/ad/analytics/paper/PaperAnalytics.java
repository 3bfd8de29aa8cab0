/*
 * Analytics back end that routes track calls to tracking libraries by event name. track accepts
 * only actions 0, 8 and PAPER_LEGACY and passes them to trackInternal. trackInternal reports role
 * creation through AdvertFacade and activation and charges through EchoTracker. It sends login
 * either as a TLog custom event or as a legacy user login message, depending on the SDK version.
 * init passes the cloud RN version to its callback, and reportLoginEvent adds that version and the
 * app version to each login event.
 */
package com.dalmeto.ad.analytics.paper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.log.impl.TlogIgnoreCaseJsonGenerator;
import com.beltador.gamelib.utils.tlog.secure.TlogEncrypt;
import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.protocol.AbstractAdAnalytics;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.ad.analytics.paper.csv.AdCsvHelper;
import com.dalmeto.ad.analytics.paper.tlog.SDKRouterEventCustom;
import com.dalmeto.ad.analytics.paper.util.AdvertUtils;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.util.AppUtils;
import com.dalmeto.sdk.advert.api.AdvertAction;
import com.dalmeto.sdk.advert.biz.core.AdvertFacade;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.rncloudapi.IRNCloudService;
import com.dalmeto.sdk.util.Apps;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * onAppStartup does nothing here, so startup only stores the context that the charge branch reads.
 */
public class PaperAnalytics extends AbstractAdAnalytics {

    private static final String TAG = "PaperAnalytics";

    /**
     * Event action that track accepts alongside 0 and 8.
     */
    private static final int PAPER_LEGACY = 100;

    //用于记录cloud当前app版本号
    private static final String KEY_CLOUD_APP_VERSION = "cloudappversion";

    //用于标记cloud的rn版本
    private static final String KEY_CLOUD_RN_VERSION = "cloudrnversion";

    /**
     * SDK version from which a login event goes through reportLoginEvent instead of the legacy
     * user login message.
     */
    private static final String V3_0_11 = "3.0.11";

    @Override
    protected void onAppStartup() {
    }

    /**
     * Unlike the base class, completion carries a map with the RN version, which is empty when the
     * cloud service is absent.
     */
    @Override
    public void init(InitCallback initCallback) {
        if (initCallback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put(KEY_CLOUD_RN_VERSION, getCloudRnVersion());
            initCallback.onComplete(map);
        }
    }

    /**
     * Other actions are dropped without logging.
     */
    @Override
    public void track(int eventAction, String eventName, String eventValue) {
        switch (eventAction) {
            case 0:
            case 8:
            case PAPER_LEGACY:
                AnalyticsLog.d(TAG + " track eventName = " + eventName + "  eventValue = " + eventValue);
                trackInternal(eventName, eventValue);
                break;
            default:
                break;
        }
    }

    private void trackInternal(String eventName, String eventValue) {
        //注册	游戏角色创建	账号充值	用户登录信息	用户登录状态	角色等级
        switch (eventName) {
           case "createRole":
               // Parse errors from JSON.parseObject are not wrapped; only failures thrown by
               // reportCreateRole are rethrown as IllegalArgumentException.
               JSONObject createRole = JSON.parseObject(eventValue);
               try {
                   AdvertFacade.reportCreateRole(createRole);
               } catch (Exception e) {
                   throw new IllegalArgumentException(e);
               }
               break;
            case "active":
                org.json.JSONObject properties;
                properties = null;
                // An empty or malformed value is logged and the event is still sent, with null
                // properties.
                if (!TextUtils.isEmpty(eventValue)) {
                    try {
                        properties = new org.json.JSONObject(eventValue);
                    } catch (Exception e) {
                        AnalyticsLog.printStackTrace(e);
                    }
                }
                TrackParams.Builder activeParams = new TrackParams.Builder()
                    .setProperties(properties)
                    .setEncryption(true)
                    .setEventType(EventType.INSTANT);
                EchoTracker.getInstance().track("SDKRouterEventActive", activeParams.build());
                break;
            case "login":
                // From SDK 3.0.11 on, an empty value throws; on older versions an empty value
                // reaches the legacy path with null properties.
                if (SdkVersion.ge(V3_0_11)) {
                    if (TextUtils.isEmpty(eventValue)) {
                        throw new IllegalArgumentException("eventValue is empty");
                    }
                    reportLoginEvent(eventValue);
                } else {
                    reportUserLoginMessage(eventValue);
                }
                break;
            case "charge":
                // An empty value passes null to AdCsvHelper; getContext stays null until startup
                // has run.
                JSONObject charge = null;
                if (!TextUtils.isEmpty(eventValue)) {
                    charge = JSON.parseObject(eventValue);
                }
                LegacyParams.Builder chargeParams = new LegacyParams.Builder()
                    .setProperties(AdCsvHelper.getChargeString(getContext(), charge))
                    .setEventType(EventType.INSTANT);
                EchoTracker.getInstance().trackLegacy("AccountCharge", chargeParams.build());
                break;
            case "userLoginMessage":
                reportUserLoginMessage(eventValue);
                break;
            default:
                break;
        }
    }

    private void reportLoginEvent(String eventValue) {
        JSONObject jsonObject = JSON.parseObject(eventValue);

        // The lower-camel keys vopenId and eventStatus are renamed to their capitalised forms;
        // when both spellings are present, the lower-camel value overwrites the other.
        if(jsonObject.containsKey("vopenId")) {
            String vopenId = jsonObject.getString("vopenId");
            jsonObject.remove("vopenId");
            jsonObject.put("VopenID", vopenId);
        }

        if(jsonObject.containsKey("eventStatus")) {
            String eventStatus = jsonObject.getString("eventStatus");
            jsonObject.remove("eventStatus");
            jsonObject.put("EventStatus", eventStatus);
        }

        // Checked after renaming, so either spelling satisfies it.
        AdvertUtils.requireKeyNonNull(jsonObject, "EventStatus");
        jsonObject.put(KEY_CLOUD_APP_VERSION, AppUtils.getVersionName(Apps.getApplication()));
        jsonObject.put(KEY_CLOUD_RN_VERSION, getCloudRnVersion());

        // The event is cached in the QOS group and uses the log converter and request header from
        // TlogEncrypt.
        TLogReport.Builder builder = new TLogReport.Builder("SDKRouterEventCustom")
            .cache(true)
            .setCacheType(TLogGroup.QOS)
            .setParameter(jsonObject)
            .setClazz(SDKRouterEventCustom.class)
            .setLogConverter(TlogEncrypt.getLogConverter())
            .addHeader(TlogEncrypt.getRequestHeader());

        // The optional JSON conversion is applied before create, so it shapes the report built
        // below.
        if(AdvertUtils.enableCustomToJson()) {
            AdvertUtils.convertTlogToJson(builder);
        }

        TLogReport report = builder.create();
        report.reportTLog();

        // A second report to AdvertAction follows the TLog report only when canReportLogin accepts
        // the status. Its JSON is regenerated from the built report, and a JSONException there is
        // only logged.
        if (AdvertUtils.canReportLogin(jsonObject.getString("EventStatus"))) {
            TlogIgnoreCaseJsonGenerator jsonGenerator = new TlogIgnoreCaseJsonGenerator();
            String json = jsonGenerator.create(report);
            try {
                org.json.JSONObject jsonObject1 = new org.json.JSONObject(json);
                AdvertAction.getInstance().logEvent(com.dalmeto.sdk.advert.api.model.EventType.LOGIN, jsonObject1);
            } catch (JSONException e) {
                PGLog.e(e.getMessage());
            }
        }
    }

    private void reportUserLoginMessage(String eventValue) {
        JSONObject login = null;
        if (!TextUtils.isEmpty(eventValue)) {
            login = JSON.parseObject(eventValue);
        }
        LegacyParams.Builder loginParams = new LegacyParams.Builder()
            .setProperties(AdCsvHelper.getLoginLog(login))
            .setEventType(EventType.INSTANT);
        EchoTracker.getInstance().trackLegacy("UserLoginMessage", loginParams.build());
    }

    /**
     * Returns an empty string rather than null when the service is not registered.
     */
    private String getCloudRnVersion() {
        IRNCloudService rnCloudService = XServiceManager.getServiceOrNull(IRNCloudService.class);
        if (rnCloudService != null) {
            return rnCloudService.getRNTotalVersion();
        } else {
            return "";
        }
    }
}
