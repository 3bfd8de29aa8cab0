/*
 * Each handler parses the params string with fastjson and calls EchoTracker, and only then answers
 * through DALREMEX. A parse or tracking exception therefore leaves the route unanswered. joinLog
 * and internal only delegate. deviceLog instead reports through TLogReport and answers on a fixed
 * route.
 */
package com.beltador.gamelib.utils.tlog.log.qos;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.log.SDKRouterEventDeviceAddOn;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;

/**
 * Legacy TLog route handlers, standing in for the host SDK's TLog engine: a log line (send, join)
 * goes to EchoTracker's legacy channel, a JSON log (join/v2, internal) as an event on the channel of
 * its TLog app, each sent at once; the route is answered ret 0.
 */
public class Qos {

    private static final String API_DEVICE_INFO = "papersdk://api/tlog/getdeviceinfo";

    public static void sendLog(String url, String params) {
        JSONObject body = JSON.parseObject(params);
        // The body's name becomes the event name, and its log string is passed unparsed as the
        // legacy properties.
        EchoTracker.getInstance().trackLegacy(body.getString("name"), new LegacyParams.Builder()
                .setProperties(body.getString("log"))
                .setEventType(EventType.INSTANT)
                .build());
        DALREMEX.getInstance().sendCB2Unity(url, new BaseResult(0, "success"));
    }

    public static void joinLog(String url, String params) {
        sendLog(url, params);
    }

    public static void joinJson(String url, String params) {
        JSONObject body = JSON.parseObject(params);
        JSONObject parameters = body.getJSONObject("parameters");
        try {
            // The fastjson object is converted to org.json through its text; a missing parameters
            // object becomes an empty one.
            TrackParams.Builder track = new TrackParams.Builder()
                    .setProperties(new org.json.JSONObject(parameters == null ? "{}" : parameters.toJSONString()))
                    .setEventType(EventType.INSTANT);
            String app = body.getString("app");
            // Without an app value, the channel is left unset.
            if (app != null) {
                track.setChannel(app);
            }
            EchoTracker.getInstance().track(body.getString("name"), track.build());
        } catch (org.json.JSONException e) {
            // Rethrown as unchecked, so it propagates to the caller and the route is never
            // answered.
            throw new IllegalArgumentException(e);
        }
        DALREMEX.getInstance().sendCB2Unity(url, new BaseResult(0, "success"));
    }

    /**
     * Reports the device TLog (SDKRouterEventDeviceAddOn) and answers with its fields.
     */
    public static void deviceLog() {
        new TLogReport.Builder("SDKRouterEventDeviceAddOn")
                .setClazz(SDKRouterEventDeviceAddOn.class)
                .setReportCallback((report, log) -> {
                    // Ordered, so ret and msg come first; a report field with the same name would
                    // overwrite them, since the fields are added afterwards.
                    JSONObject content = new JSONObject(true);
                    content.put("ret", 0);
                    content.put("msg", "success");
                    content.putAll(report.getFieldValues());
                    // deviceLog takes no url, so the answer goes to the fixed API_DEVICE_INFO
                    // route.
                    DALREMEX.getInstance().sendCB2Unity(API_DEVICE_INFO, content.toJSONString());
                })
                .create()
                .reportTLog();
    }

    public static void internal(String url, String params) {
        joinJson(url, params);
    }
}
