/*
 * Sends TLogs to the join route as structured JSON instead of a joined line. TlogReportPolicy
 * rebuilds the values from the report and adds app and format from QosJoinParams. TlogQosCacheType
 * names a per-account cache that points at the same route.
 */
package com.beltador.gamelib.utils.tlog;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.log.qos.QosJoinParams;

/**
 * TLogs joined through papersdk://api/tlog/join/v2, as {name, partEvent, app, format, parameters}.
 */
public class TLogJson {

    public static final String API_JOIN_V2 = "papersdk://api/tlog/join/v2";

    /**
     * Cache of the joined logs of one account.
     */
    public static class TlogQosCacheType extends TLogType.DefaultType {

        private final QosJoinParams params;

        public TlogQosCacheType(QosJoinParams params, String accountId) {
            // The account id is part of the cache name, so each account gets its own cache inside
            // the shared qos_json directory. A null id gives "qos_json_null".
            super("qos_json_" + accountId);
            this.params = params;
        }

        public QosJoinParams getParams() {
            return params;
        }

        @Override
        public String router() {
            return API_JOIN_V2;
        }

        @Override
        public String cacheDir() {
            return "qos_json";
        }
    }

    public static class TlogReportPolicy implements TLogReport.ReportPolicy {

        private final QosJoinParams params;

        public TlogReportPolicy(QosJoinParams params) {
            this.params = params;
        }

        @Override
        public void report(TLogReport report, String log) {
            // true keeps insertion order, so fields come first in position order and parameters
            // after them. A parameter with a field's name overwrites that field's value but keeps
            // the field's place.
            JSONObject parameters = new JSONObject(true);
            parameters.putAll(report.getFieldValues());
            parameters.putAll(report.getParameters());
            JSONObject body = new JSONObject(true);
            body.put("name", report.name);
            body.put("partEvent", report.getPartEvent() != null ? report.getPartEvent() : report.name);
            body.put("app", params.getApp());
            body.put("format", params.getFormat());
            body.put("parameters", parameters);
            TLogReport.send(API_JOIN_V2, body);
        }
    }
}
