/*
 * Static helpers for ad analytics reporting: a server-config switch for custom JSON output, a step
 * that reconfigures a TLog report builder for JSON, a check on login event status and a check that
 * a key is present.
 */
package com.dalmeto.ad.analytics.paper.util;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.utils.tlog.TLogJson;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.log.impl.TlogIgnoreCaseJsonGenerator;
import com.beltador.gamelib.utils.tlog.log.qos.QosJoinParams;

public class AdvertUtils {

    public static boolean enableCustomToJson() {
        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        // When no server config has arrived yet, the switch counts as on. Otherwise it is on only
        // when the flag equals 1.
        return config == null || config.enableCustomToJson == 1;
    }

    /**
     * Changes the given builder in place, replacing both its report policy and its generator, with
     * the app set to "qos" and the format to "json".
     */
    public static void convertTlogToJson(TLogReport.Builder builder) {
        QosJoinParams params = new QosJoinParams();
        params.setApp("qos");
        params.setFormat("json");

        builder.setReportPolicy(new TLogJson.TlogReportPolicy(params));
        builder.setTlogGenerator(new TlogIgnoreCaseJsonGenerator());
    }

    public static boolean canReportLogin(String eventStatus) {
        // Only the exact strings "1" and "2" pass. A null value gives false.
        return "1".equals(eventStatus) || "2".equals(eventStatus);
    }

    /**
     * A null object passes without a check. The test is containsKey, so a key that is present but
     * holds null also passes.
     */
    public static void requireKeyNonNull(JSONObject object, String key) {
        if (object == null) {
            return;
        }
        if (!object.containsKey(key)) {
            throw new IllegalArgumentException(key + " value is null");
        }
    }
}
