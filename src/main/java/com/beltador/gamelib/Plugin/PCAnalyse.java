/*
 * Turns router events, charge steps and login events into TLog reports through one shared instance
 * that keeps no state, so calls need no order. The short routerReport overload fills in the router
 * name, and both charge overloads end in the long routerReport under the pay route, so every
 * router or charge report reaches TLogEvent.reportRouterEvent. Login events go to
 * TLogEvent.internal instead.
 */
package com.beltador.gamelib.Plugin;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.tlog.TLogEvent;
import com.beltador.gamelib.model.bean.ChargeEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Legacy analytics: router events and charge steps, reported as SDKRouterEvent TLogs.
 */
public class PCAnalyse {

    /**
     * The router name that every charge step is reported under.
     */
    private static final String API_PAY = "papersdk://api/pay/buy";

    private static final PCAnalyse INSTANCE = new PCAnalyse();

    public static PCAnalyse getInstance() {
        return INSTANCE;
    }

    public void routerReport(String action, String result, String extra, int value1, int value2) {
        // Passes an empty router name when the caller names none.
        routerReport("", action, result, extra, value1, value2);
    }

    public void routerReport(String routerName, String action, String result, String extra, int value1, int value2) {
        // The trailing null fills TLogEvent's last argument, which no method here ever sets.
        TLogEvent.reportRouterEvent(routerName, action, result, extra, value1, value2, null);
    }

    public void sendChargeTLog(ChargeEntity chargeEntity, int step, int ret) {
        // fastjson turns the whole entity into JSON, and that text is sent as the report's extra.
        sendChargeTLog(JSON.toJSONString(chargeEntity), step, ret);
    }

    public void sendChargeTLog(String charge, int step, int ret) {
        // ret is sent twice, as the result text and as the second value, and step is the first
        // value: step 3 with ret -1 gives result "-1" and values 3 and -1.
        routerReport(API_PAY, "Charge", String.valueOf(ret), charge, step, ret);
    }

    /**
     * A login page event (page, action, result, time on page), reported as the LoginUI TLog.
     */
    public void sendLoginUITLog(Map<String, Object> parameters) {
        // The map is copied into a new HashMap before it is handed over, so later changes by the
        // caller don't reach the report; a null map throws NullPointerException here.
        TLogEvent.internal("LoginUI", new HashMap<>(parameters));
    }

    /**
     * A one-key login event (event id, event values), reported as the Login TLog.
     */
    public void sendLoginTLog(Map<String, Object> parameters) {
        TLogEvent.internal("Login", new HashMap<>(parameters));
    }
}
