/*
 * Public fields read from a tlog route body: name, partEvent, free-form parameters as a JSON
 * object, and format.
 */
package com.beltador.compat.tlog;

import com.alibaba.fastjson.JSONObject;

/**
 * Body of the papersdk://api/tlog/join/v2 and papersdk://internal/tlog routes.
 */
public class TlogParams {
    public String name;
    public String partEvent;
    public JSONObject parameters;
    public String format;
}
