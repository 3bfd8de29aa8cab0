/*
 * Builds the log text by copying a report's field values into an ordered JSON object, then adding
 * each parameter after dropping any field with the same name in another case.
 */
package com.beltador.gamelib.utils.tlog.log.impl;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;

import java.util.Map;

/**
 * The report as a JSON object: its fields, then its parameters; a parameter replaces a field
 * whose name differs only in case.
 */
public class TlogIgnoreCaseJsonGenerator implements ITLogGenerator {

    @Override
    public String create(TLogReport report) {
        // The true argument makes fastjson keep insertion order, so the fields come first and the
        // parameters follow.
        JSONObject json = new JSONObject(true);
        Map<String, Object> fields = report.getFieldValues();
        json.putAll(fields);
        for (Map.Entry<String, Object> entry : report.getParameters().entrySet()) {
            // For example, field Name=a and parameter name=b leave only name=b, placed after the
            // remaining fields.
            for (String field : fields.keySet()) {
                if (field.equalsIgnoreCase(entry.getKey())) {
                    json.remove(field);
                }
            }
            json.put(entry.getKey(), entry.getValue());
        }
        return json.toJSONString();
    }
}
