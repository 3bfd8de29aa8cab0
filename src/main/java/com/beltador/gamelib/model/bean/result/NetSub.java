/*
 * Describes one network check together with its progress. opStatus starts at WAITING, which
 * NetParent.waiting reads across a group, so a parent stays waiting until some check's opStatus is
 * changed.
 */
package com.beltador.gamelib.model.bean.result;

import java.util.Map;

/**
 * One network check of the client config's diagnosis list.
 */
public class NetSub {

    public enum OpState {
        WAITING, SUCCESS, CHECKING, FAILED
    }

    public OpState opStatus = OpState.WAITING;
    public String errorMsg;
    public int subtype;
    public int type;
    public String dest;
    public int port;
    public int monitorType;
    /**
     * 1 GET, 2 POST
     */
    public int method;
    public Map<String, String> params;
    public int parentPos;
}
