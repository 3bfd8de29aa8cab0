/*
 * Sends one-key login events to analytics. Each event is a map of a shared event id plus two
 * values; it is logged and then passed by reflection to PCAnalyse.sendLoginTLog. An environment
 * check or a UI opening starts a new random id, and later events reuse it, tying one flow's events
 * together.
 */
package com.beltador.pcsdktp.onekey;

import com.mobile.auth.gatewayauth.model.TokenRet;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.PCAnalyse;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class Report {

    public static final int TYPE_CHECK_ENV = 0;
    public static final int TYPE_UI_OPEN = 1;
    public static final int TYPE_AGREE = 2;
    public static final int TYPE_PROTOCOL_OPEN = 3;
    public static final int TYPE_PROTOCOL_CLOSE = 4;
    public static final int TYPE_LOGIN = 5;
    public static final int TYPE_UI_CLOSE = 6;

    private static final Random R = new Random();
    /**
     * Volatile so an id set on one thread is seen by events sent from others.
     */
    private static volatile long eventId;

    public static void event(int event1, Object event2) {
        if (event1 == TYPE_CHECK_ENV || event1 == TYPE_UI_OPEN) {
            eventId = R.nextLong();
        }

        PGLog.e(String.format("event1:%s, event2:%s", event1, event2));

        Map<String, Object> map = new HashMap<>();
        map.put("eventId", eventId);
        map.put("eventValue1", event1);
        map.put("eventValue2", event2);
        sendLoginTLog(map);
    }

    private static void sendLoginTLog(Map<String, Object> map) {
        try {
            // The method is looked up on every call; if it is absent or fails, the exception is
            // printed and the event is dropped.
            PCAnalyse.class.getMethod("sendLoginTLog", Map.class).invoke(PCAnalyse.getInstance(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 is an environment check and any other value a login step; a null result reports -1.
     * For login steps, codes 600001 and 600002 count as the UI opening, which renews the event id,
     * and other codes as login results.
     */
    public static void authEvent(int type, TokenRet ret) {
        if (ret == null) {
            if (type == 0) {
                event(TYPE_CHECK_ENV, -1);
            } else {
                event(TYPE_LOGIN, -1);
            }
        } else {
            if (type == 0) {
                event(TYPE_CHECK_ENV, ret.getCode());
            } else {
                switch (ret.getCode()) {
                    case "600001":
                    case "600002":
                        event(TYPE_UI_OPEN, ret.getCode());
                        break;
                    default:
                        event(TYPE_LOGIN, ret.getCode());
                        break;
                }
            }
        }
    }

}
